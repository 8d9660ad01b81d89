/*
 * Checks every 250 ms. Once zoom is enabled in the shared MapModeState it finishes the activity;
 * otherwise it reposts the activity's refreshRunnable on its refreshHandler after 250 ms.
 */
package com.tornevik.wificonsole.library;

import com.tornevik.wificonsole.system.MapModeState;

class FinishCheckRunnable implements Runnable {
    FinishCheckRunnable(MainScreenActivity activity2) {
        activity = activity2;
    }
    
    @Override
    public void run() {
        if ( MapModeState.getInstance().isZoomEnabled() )
            activity.finish();
        else              
            activity.refreshHandler.postDelayed(activity.refreshRunnable, 250);
    }
    
    final MainScreenActivity activity;
}
