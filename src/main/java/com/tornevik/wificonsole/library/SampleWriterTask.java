/*
 * Timer task that reads one sweep through the activity's sweepManager and stops logging when the
 * read fails. While a sweep runs, it appends 59 samples as CSV lines to the log. Afterwards it
 * posts a ChartUpdateRunnable to the UI thread if dataUpdated is now set.
 */
package com.tornevik.wificonsole.library;

import java.io.IOException;
import java.util.TimerTask;

class SampleWriterTask extends TimerTask {
    public SampleWriterTask( SpectrumAnalyzerActivity activity2 ) {
        super();
        activity = activity2;
    }

    /**
     * Everything is caught because an exception escaping a TimerTask cancels its Timer, which
     * would end all later runs.
     */
    public void run() {

        try {
            // Cleared before reading, so the chart update below depends on this run rather than on
            // a flag left over from an earlier one.
            SpectrumAnalyzerActivity.sweepConfigDefaults.dataUpdated = false;
            
            if ( !activity.sweepManager.readSweep() )
                activity.stopLogging();
            else {
                // Each line is rssi, time and frequency, with the time fields not zero-padded. For
                // example, -71.5 at 13:5:9:42 with 2.412 gives "-71.50,13:5:9:42,2.412".
                if ( SpectrumAnalyzerActivity.sweepConfigDefaults.sweepRunning ) {
                    // write each sample as one line to the log
                    
                    for ( int sarray = 0; sarray < 59; sarray++ )  {
                        try {
                            // With no writer open the samples are dropped. A failed write skips
                            // only that line, and the loop continues.
                            if ( activity.bufferedWriter != null )
                                activity.bufferedWriter.write( String.format( "%.2f,%d:%d:%d:%d,%.3f\n", 
                                                                              SpectrumAnalyzerActivity.sweepConfigDefaults.rssiValues[ sarray ],
                                                                              SpectrumAnalyzerActivity.sweepConfigDefaults.hourValues[ sarray ],
                                                                              SpectrumAnalyzerActivity.sweepConfigDefaults.minuteValues[ sarray ] ,
                                                                              SpectrumAnalyzerActivity.sweepConfigDefaults.secondValues[ sarray ] ,
                                                                              SpectrumAnalyzerActivity.sweepConfigDefaults.millisValues[ sarray ] ,
                                                                              SpectrumAnalyzerActivity.sweepConfigDefaults.frequencyValues[ sarray ]
                                                                              ) );
                        }
                        catch ( IOException e ) {
                        }
                    }
                    
                    if ( SpectrumAnalyzerActivity.sweepConfigDefaults.dataUpdated )  { 
                        activity.runOnUiThread( new ChartUpdateRunnable( this ) );
                    }
                }
            }
        }
        catch ( Exception e ) {
        }
    }
    
    final SpectrumAnalyzerActivity activity;
}
