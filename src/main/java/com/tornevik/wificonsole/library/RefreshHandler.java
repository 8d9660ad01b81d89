/*
 * Handles each refresh message by calling the owner's refreshChart while holding the lock on
 * mainScreen's wifiData. This keeps a redraw from running alongside other code synchronized on
 * that object.
 */
package com.tornevik.wificonsole.library;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    RefreshHandler( BaseChannelActivity owner ) {
        super();
        this.owner = owner;
    }
    
    public void handleMessage(final Message msg) {
        synchronized ( BaseChannelActivity.mainScreen.wifiData ) {
            // busy skips a message that arrives while a refresh is still running. Exceptions from
            // refreshChart are swallowed, so busy is cleared afterwards.
            if ( !busy ) {
                busy = true;
                try {
                    owner.refreshChart();
                }
                catch ( Exception e ) {
                }
                busy = false;
            }
        }
    }
    
    final BaseChannelActivity owner;
    private boolean busy;
}
