/*
 * Forwards a click on the iPerf dialog's cancel button to the owner's cancelTest, and silently
 * discards any exception that call throws.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.view.View;

class IperfCancelClickListener implements View.OnClickListener {
    private final IPerfSurveyDialog owner;

    IperfCancelClickListener(IPerfSurveyDialog ownerModel) {
        this.owner = ownerModel;
    }

    @Override
    public void onClick(View v) {
        try {
            this.owner.cancelTest();
        } catch (Exception exc) {
        }
    }
}
