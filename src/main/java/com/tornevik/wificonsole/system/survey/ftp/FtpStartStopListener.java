/*
 * Maps the start/stop toggle's checked state onto the FTP dialog: checking starts a test and
 * unchecking stops it. setChecked calls that change the state from code also reach these methods.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import android.widget.CompoundButton;

class FtpStartStopListener implements CompoundButton.OnCheckedChangeListener {
    private final FtpSurveyDialog owner;

    FtpStartStopListener(FtpSurveyDialog aOwner) {
        this.owner = aOwner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // True means the toggle moved to checked, so a new test starts; false stops the current
        // one.
        if (isChecked) {
            this.owner.startTest();
        } else {
            this.owner.stopTest();
        }
    }
}
