/*
 * Task subclass that reports back to the FTP dialog. Each progress update redraws it. A finished
 * run ends the test, or, in repeated mode with the toggle still checked, starts the next run.
 */
package com.tornevik.wificonsole.system.survey.ftp;

class FtpTestCallback extends FtpSurveyTask {
    private final FtpSurveyDialog owner;

    FtpTestCallback(FtpSurveyDialog ownerModel) {
        this.owner = ownerModel;
    }

    @Override
    public void onTaskFinished(String result) {
        super.onTaskFinished(result);
        this.owner.refresh();
        if (!this.owner.model.isRepeatedMode() || !this.owner.startStopButton.isChecked()) {
            this.owner.onTestFinished();
        } else {
            this.owner.startFtpTest();
        }
    }

    @Override
    public void updateProgress(String... values) {
        super.updateProgress(values);
        this.owner.refresh();
    }

}
