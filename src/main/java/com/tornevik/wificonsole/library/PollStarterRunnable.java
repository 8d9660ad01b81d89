/*
 * Each run starts a fresh PollingThread, handing it this runnable so the thread reaches the
 * activity through it.
 */
package com.tornevik.wificonsole.library;

class PollStarterRunnable implements Runnable {
	PollStarterRunnable( WiFiConsoleActivity activity2 ) {
		activity = activity2;
	}
	
    @Override 
    public void run() {
        new PollingThread( this ).start();
    }
    
	final WiFiConsoleActivity activity;
}
