/*
 * Hands the selected spinner position to the activity's selectMetric, so the list index picks what
 * is shown. Clearing the selection does nothing.
 */
package com.tornevik.wificonsole.library;

import android.view.View;
import android.widget.AdapterView;

class BandSpinnerListener implements AdapterView.OnItemSelectedListener {
    BandSpinnerListener( WiFiConsoleActivity activity2 ) {
        activity = activity2;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view,
                               int i, long l) {
        activity.selectMetric( i );
    }

    @Override
    public void onNothingSelected(AdapterView adapterview) {        
    }
    
    final WiFiConsoleActivity activity;
}
