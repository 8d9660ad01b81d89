/*
 * Settings dialog subclass for the iPerf survey. After the usual save it updates the owner's
 * header, disables its buttons and shows it again; cancelling only shows it again.
 */
package com.tornevik.wificonsole.system.survey.iperf;

class IperfRestartTask extends IPerfSettingsDialog {
    private final IPerfSurveyDialog owner;

    IperfRestartTask(IPerfSurveyDialog ownerModel) {
        this.owner = ownerModel;
    }

    @Override
    public void save() {
        super.save();
        this.owner.updateHeader(this.owner.settings);
        this.owner.setButtonsEnabled(false);
        this.owner.dialog.show();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        this.owner.dialog.show();
    }
}
