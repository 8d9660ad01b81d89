/*
 * Shows the survey config dialog again once the iPerf settings dialog saves or is cancelled, in
 * both cases after the parent's own handling.
 */
package com.tornevik.wificonsole.system.survey;

import com.tornevik.wificonsole.system.survey.iperf.IPerfSettingsDialog;

class IperfSurveyStarter extends IPerfSettingsDialog {

    final SurveyConfigDialog owner;

    IperfSurveyStarter(SurveyConfigDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void save() {
        super.save();
        owner.dialog.show();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        owner.dialog.show();
    }
}
