/*
 * Settings dialog used on the FTP dialog's restart path. Saving refreshes the owner's server info
 * and tables, rebinds its views and shows it again. Cancelling reports the cancel and shows it
 * again.
 */
package com.tornevik.wificonsole.system.survey.ftp;

class FtpRestartTask extends FtpSettingsDialog {
    private final FtpSurveyDialog owner;

    FtpRestartTask(FtpSurveyDialog ownerModel) {
        this.owner = ownerModel;
    }

    @Override
    public void onSaved() {
        this.owner.refreshServerInfo();
        this.owner.refreshTables();
        this.owner.bindDialogViews(this.owner.dialog);
        this.owner.dialog.show();
    }

    @Override
    public void onCancelled() {
        this.owner.setResultText("FTP cancelled");
        this.owner.dialog.show();
    }
}
