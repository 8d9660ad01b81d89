/*
 * Background poller. Every 5 seconds, while the activity's started flag holds, it fetches a JSON
 * object from the activity and appends it to the series. It only fetches when recordState is 0.
 */
package com.tornevik.wificonsole.library;

import org.json.JSONException;
import org.json.JSONObject;

class PollingThread extends Thread {
    PollingThread( PollStarterRunnable owner ) {
        super();
        this.owner = owner;
    }
    
    public void run() {
        try {
            // The flag is only checked once per 5-second cycle, so clearing started stops polling
            // within about 5 seconds.
            while ( owner.activity.started ) {
               sleep(5000);
                // A null fetch result or a JSON error is skipped. An interrupt ends polling for
                // good.
                if ( owner.activity.recordState == 0 ) {
                    try {
                        JSONObject object = owner.activity.fetchData();
                        if ( object != null )
                            owner.activity.addDataToSeries( object );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    final PollStarterRunnable owner;
}
