/*
 * Dismisses the owning FTP dialog, then calls its restartTest, which opens the settings dialog.
 * Any exception from either call is silently discarded.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import android.view.View;

class FtpSettingClickListener implements View.OnClickListener {
    private final FtpSurveyDialog owner;

    FtpSettingClickListener(FtpSurveyDialog aOwner) {
        this.owner = aOwner;
    }

    @Override
    public void onClick(View v) {
        try {
            this.owner.dialog.dismiss();
            this.owner.restartTest();
        } catch (Exception exc) {
        }
    }
}
