/*
 * Forwards a click on the FTP dialog's cancel button to the owner's cancelTest, and silently
 * discards any exception that call throws.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import android.view.View;

class FtpCancelClickListener implements View.OnClickListener {
    private final FtpSurveyDialog owner;

    FtpCancelClickListener(FtpSurveyDialog aOwner) {
        this.owner = aOwner;
    }

    @Override
    public void onClick(View v) {
        try {
            this.owner.cancelTest();
        } catch (Exception exc) {
        }
    }
}
