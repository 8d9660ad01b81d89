/*
 * Idle timer for the deployment panel. On timeout it hides and refreshes the AP matcher, redrawing
 * only if the report manager was scanning. It ticks only while the matcher has no matches.
 */
package com.tornevik.wificonsole.system;

import com.tornevik.wificonsole.util.IdleTimer;

class AutoSaveTimer extends IdleTimer {

    final DeploymentPanel owner;

    AutoSaveTimer(DeploymentPanel surveymanager) {
        super();
        owner = surveymanager;
    }

    @Override
    public void onTimeout() {
        // Scanning state is read first, before the matcher is changed.
        boolean flag = owner.activity.reportManager.isScanning();
        owner.displayManager.setVisibleState(false);
        owner.displayManager.refresh(false, true);
        if (flag)
            owner.displayManager.redraw();
    }

    @Override
    public boolean shouldTick() {
        return !owner.displayManager.hasMatches();
    }
}
