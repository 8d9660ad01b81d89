/*
 * Maps the iPerf start/stop toggle onto the dialog: checking starts a test and unchecking stops
 * it. This includes state changes made from code through setChecked.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.widget.CompoundButton;

class IperfStartStopListener implements CompoundButton.OnCheckedChangeListener {
    private final IPerfSurveyDialog owner;

    IperfStartStopListener(IPerfSurveyDialog ownerModel) {
        this.owner = ownerModel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.owner.startTest();
        } else {
            this.owner.stopTest();
        }
    }
}
