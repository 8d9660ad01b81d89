package com.tornevik.wificonsole.library;

import android.view.View;

/**
 * Stops the scan controller on click; exceptions from stop are discarded.
 */
class StopClickListener2 implements View.OnClickListener {
    StopClickListener2( MainScreenActivity parent ) {
        activity = parent;
    }

    public void onClick(View view) {
        try {
            activity.scanController.stop();
        }
        catch ( Exception e ) {
        }
    }
    
    final MainScreenActivity activity;
}
