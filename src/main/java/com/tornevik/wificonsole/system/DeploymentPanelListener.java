package com.tornevik.wificonsole.system;

import com.tornevik.wificonsole.util.config.MapListener;
import com.tornevik.wificonsole.util.config.ConfigLoader;

/**
 * Reloads the panel when config data changes. Loaded and error callbacks are ignored.
 */
class DeploymentPanelListener implements MapListener {

    final DeploymentPanel owner;

    DeploymentPanelListener(DeploymentPanel surveymanager) {
        super();
        owner = surveymanager;
    }

    @Override
    public void onDataChanged(ConfigLoader configloader) {
        // The reload touches views, so it is posted to the UI thread.
        owner.activity.runOnUiThread(new RefreshTask(this));
    }

    @Override
    public void onDataLoaded(ConfigLoader configloader) {
    }

    @Override
    public void onDataError(ConfigLoader configloader) {
    }
}
