/*
 * Keeps HeatMapView's drawing matrix in step with the map: a zoom only redraws the existing
 * bitmap, while a map change invalidates the heatmap so it is regenerated; view work is posted to
 * the UI thread.
 */
package com.tornevik.wificonsole.heatmap;

import com.tornevik.wificonsole.util.config.ConfigLoader;
import com.tornevik.wificonsole.util.config.MapListener;

class HeatMapMapListener implements MapListener{
    final HeatMapView owner;

    HeatMapMapListener(HeatMapView heatMapView) {
        this.owner = heatMapView;
    }

    @Override
    public void onMapZoomed(ConfigLoader m)
    {
        owner.matrix = m.getMatrix();
        owner.activity.runOnUiThread(new InvalidateRunnable(this));
    }

    @Override
    public void onMapChanged(ConfigLoader m )
    {
        owner.matrix = m.getMatrix();
        owner.activity.runOnUiThread(new DisableHeatMapRunnable(this));
    }

    @Override
    public void onUnitNameChanged(ConfigLoader m) {

    }
}
