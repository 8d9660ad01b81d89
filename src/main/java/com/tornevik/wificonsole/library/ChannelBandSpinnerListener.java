/*
 * Passes the selected band spinner position to selectBand, where position 0 picks the full channel
 * list and any other picks the filtered list. Clearing the selection does nothing.
 */
package com.tornevik.wificonsole.library;

import android.view.View;
import android.widget.AdapterView;

class ChannelBandSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    ChannelBandSpinnerListener( BaseChannelActivity activity2 ) {
        activity = activity2;
    }

    public void onItemSelected(AdapterView adapterView, View view, int pos, long id) {
        activity.selectBand(pos);
    }

    public void onNothingSelected(AdapterView adapterview) {        
    }
    
    final BaseChannelActivity activity;
}
