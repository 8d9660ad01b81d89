package com.tornevik.wificonsole.system;

import com.tornevik.wificonsole.util.config.MapListener;
import com.tornevik.wificonsole.util.config.ConfigLoader;

/**
 * Reloads the panel when the map is zoomed. Map-change and unit callbacks are ignored.
 */
class DeploymentPanelListener implements MapListener {

    final DeploymentPanel owner;

    DeploymentPanelListener(DeploymentPanel surveymanager) {
        super();
        owner = surveymanager;
    }

    @Override
    public void onMapZoomed(ConfigLoader configloader) {
        // The reload touches views, so it is posted to the UI thread.
        owner.activity.runOnUiThread(new RefreshTask(this));
    }

    @Override
    public void onMapChanged(ConfigLoader configloader) {
    }

    @Override
    public void onUnitNameChanged(ConfigLoader configloader) {
    }
}
