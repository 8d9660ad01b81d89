/*
 * Click handler that asks sweepManager to update the data, then copies spectrumData's timestamps,
 * RSSI, frequency and time difference into the activity's text fields.
 */
package com.tornevik.wificonsole.library;

import android.view.View;

class SpectrumRefreshListener implements View.OnClickListener {
    SpectrumRefreshListener( SpectrumAnalyzerActivity owner ) {
        activity = owner;        
    }

    public void onClick( View view ) {
        try {
            activity.sweepManager.updateData();
            // Parts are joined with colons without zero padding, so 9, 5, 3 and 7 display as
            // "9:5:3:7".
            activity.dataTimeInput.setText( String.valueOf( activity.spectrumData.timeHour ) + ":" +  String.valueOf( activity.spectrumData.timeMinute ) + ":" +  String.valueOf( activity.spectrumData.timeSecond ) + ":" + String.valueOf( activity.spectrumData.timeMillis ) );
            activity.dataCollectingTimeInput.setText( String.valueOf( activity.spectrumData.collectingHour ) + ":" +  String.valueOf( activity.spectrumData.collectingMinute ) + ":" +  String.valueOf( activity.spectrumData.collectingSecond ) + ":" + String.valueOf( activity.spectrumData.collectingMillis ) );
            activity.rssiInput.setText( String.valueOf( activity.spectrumData.rssi ) );
            // String.format uses the default locale, so the decimal separator can be a comma.
            activity.frequencyInput.setText( String.format( "%.3f", Double.valueOf( activity.spectrumData.frequency ) ) );
            activity.timeDifferenceInput.setText( String.format( "%.3f", Double.valueOf( activity.spectrumData.timeDifference ) ) );
        }
        catch ( Exception e ) {
        }
    }
    
    final SpectrumAnalyzerActivity activity; 
}
