package com.tornevik.wificonsole.library;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the selected spinner position straight to selectAp; clearing the selection does
 * nothing.
 */
class ChannelSpinnerListener implements AdapterView.OnItemSelectedListener {
    ChannelSpinnerListener(  WiFiConsoleActivity owner ) {
        activity = owner;
    }
    
    @Override
    public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        activity.selectAp(i);
    }

    @Override
    public void onNothingSelected(AdapterView adapterview) {
    }
    
    final WiFiConsoleActivity activity;
    
}
