/*
 * Runs after a scan finishes and turns it into a survey point on the controller. It either starts
 * the selected active test or completes the point right away.
 */
package com.tornevik.wificonsole.system.survey;

import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.wifi.DelayedTask;
import com.tornevik.wificonsole.system.wifi.ScanResultReceiver;

class SurveyStepCallback extends DelayedTask {
    final SurveyStartRunnable owner;
    private final boolean useSqlite;

    SurveyStepCallback(SurveyStartRunnable owner, ScanResultReceiver scanner, boolean sqlite) {
        super(scanner);
        this.owner = owner;
        useSqlite = sqlite;
    }

    @Override
    public void onFinished() {
        // With no map loaded, scanning stops and no point is created.
        if (!MapModeState.getInstance().isLoaded()) {
            this.owner.owner.dismissProgress();
            this.owner.owner.activity.reportManager.setScanningEnabled(false);
            ScanResultReceiver.setScanInProgress(false);
            return;
        }
        // SQLite saves use an empty point; otherwise the point comes from the current Wi-Fi data.
        if (useSqlite) {
            this.owner.owner.currentRecord = new SurveyPoint();
        } else {
            this.owner.owner.currentRecord = this.owner.owner.activity.wifiData.createPoint(false);
        }
        if (SurveyConfigDialog.getInstance().isActiveSelected()) {
            this.owner.owner.startSurvey();
        } else {
            this.owner.owner.completeSurvey(this.owner.owner.currentRecord, useSqlite);
        }
    }
}
