package com.tornevik.wificonsole.library;

import android.view.View;

/**
 * Adds a note on click; any exception from it is discarded.
 */
class RefreshClickListener implements View.OnClickListener {
    RefreshClickListener( MainScreenActivity activity2 ) {
        activity = activity2;
    }
    
    public void onClick(View view) {
        try {
            activity.wifiData.createDefaultNote();
        }
        catch ( Exception e ) {
        }
    }

    final MainScreenActivity activity;
}
