/*
 * Shows the survey config dialog again after the FTP settings are saved; onCancelled replaces the
 * parent's handler without calling it and only reopens the config dialog.
 */
package com.tornevik.wificonsole.system.survey;

import com.tornevik.wificonsole.system.survey.ftp.FtpSettingsDialog;

class FtpSurveyStarter extends FtpSettingsDialog {

    final SurveyConfigDialog owner;

    FtpSurveyStarter(SurveyConfigDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSaved() {
        super.onSaved();
        owner.dialog.show();
    }

    @Override
    public void onCancelled() {
        owner.dialog.show();
    }
}
