package com.tornevik.wificonsole.library;

import android.view.View;

/**
 * Refreshes wifi data on click; any exception from refresh is discarded.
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
