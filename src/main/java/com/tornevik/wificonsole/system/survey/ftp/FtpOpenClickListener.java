/*
 * Forwards a click on the open button to openResultsView on the owning FTP dialog, and silently
 * discards any exception thrown.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import android.view.View;

class FtpOpenClickListener implements View.OnClickListener {
    private final FtpSurveyDialog owner;

    FtpOpenClickListener(FtpSurveyDialog aOwner) {
        this.owner = aOwner;
    }

    @Override
    public void onClick(View v) {
        try {
            this.owner.openResultsView();
        } catch (Exception exc) {
        }
    }
}
