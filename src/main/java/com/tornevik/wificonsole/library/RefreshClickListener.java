package com.tornevik.wificonsole.library;

import android.util.Log;
import android.view.View;

/**
 * Adds a note on click; any exception from it is logged.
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
            Log.e( "RefreshClickListener", "Could not create default note", e );
        }
    }

    final MainScreenActivity activity;
}
