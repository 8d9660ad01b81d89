/*
 * Forwards a click on the save button to saveResults on the owning FTP dialog, and silently
 * discards any exception that call throws.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import android.view.View;

class FtpSaveClickListener implements View.OnClickListener {
    private final FtpSurveyDialog owner;

    FtpSaveClickListener(FtpSurveyDialog aOwner) {
        this.owner = aOwner;
    }

    @Override
    public void onClick(View v) {
        try {
            this.owner.saveResults();
        } catch (Exception exc) {
        }
    }
}
