/*
 * Starts one survey step on the handler thread. It counts a sample and skips the step when a
 * survey is already running or scanning is off. Otherwise it shows progress and starts a
 * SurveyStepCallback on the scan receiver.
 */
package com.tornevik.wificonsole.system.survey;

import com.tornevik.wificonsole.system.survey.css.CssSettings;

import java.util.Objects;

class SurveyStartRunnable implements Runnable {
    final SurveyController owner;
    private final boolean useSqlite;

    SurveyStartRunnable(SurveyController owner, boolean sqlite) {
        this.owner = owner;
        useSqlite = sqlite;
    }

    @Override
    public void run() {
        // The sample is counted first and undone on a skip, so skipped steps leave the count
        // unchanged.
        CssSettings.getInstance().countSample();
        if (owner.isSurveyRunning() || !owner.activity.reportManager.isScanning()) {
            CssSettings.getInstance().decrementCount();
            return;
        }
        owner.progressDialog.setMessage2(SurveyController.passiveMessage);
        owner.progressDialog.showMessage();
        // requireNonNull throws if scanning is on but there is no scan receiver.
        new SurveyStepCallback(this, Objects.requireNonNull(owner.activity.reportManager.getScanReceiver()), useSqlite).start();
    }
}
