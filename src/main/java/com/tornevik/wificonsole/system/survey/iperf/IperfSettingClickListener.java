package com.tornevik.wificonsole.system.survey.iperf;

import android.view.View;

class IperfSettingClickListener implements View.OnClickListener {
    private final IPerfSurveyDialog owner;

    IperfSettingClickListener(IPerfSurveyDialog ownerModel) {
        this.owner = ownerModel;
    }

    /**
     * Clicking calls the owner's saveResults; exceptions are ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            this.owner.saveResults();
        } catch (Exception exc) {
        }
    }
}
