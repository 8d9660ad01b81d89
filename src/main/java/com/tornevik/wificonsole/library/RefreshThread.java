/*
 * Ticker thread that sends an empty message to the owner's refreshHandler, then sleeps
 * refreshInterval ms (2000 by default), for as long as owner.running holds. Exceptions are printed
 * and the loop goes on.
 */
package com.tornevik.wificonsole.library;

class RefreshThread extends Thread {
    RefreshThread( BaseChannelActivity owner ) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        while ( owner.running ) {
            try {
                owner.refreshHandler.sendEmptyMessage( 0 );
                sleep( owner.refreshInterval );
            }
            catch ( Exception e )  {
                e.printStackTrace();
            }
        }
    }

    final BaseChannelActivity owner;
}
