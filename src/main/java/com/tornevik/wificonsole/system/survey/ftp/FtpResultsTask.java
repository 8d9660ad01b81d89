/*
 * Report dialog opened by the FTP dialog's save action. When the user saves, it builds an
 * FtpReport for the owner and adds the executive summary.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import com.tornevik.wificonsole.system.report2.ReportDialog;

class FtpResultsTask extends ReportDialog {
    private final FtpSurveyDialog owner;

    FtpResultsTask(FtpSurveyDialog ownerModel) {
        this.owner = ownerModel;
    }

    @Override
    public void onSaved() {
        FtpReport r = new FtpReport(this.owner.activity, this.owner);
        r.addExecutiveSummary();
    }
}
