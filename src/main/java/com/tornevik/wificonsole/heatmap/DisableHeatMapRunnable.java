/*
 * Posted to the UI thread when the map changes; marks the heatmap invalid, which clears it and
 * regenerates it if enabled.
 */
package com.tornevik.wificonsole.heatmap;

class DisableHeatMapRunnable implements Runnable {
    final HeatMapMapListener owner;

    DisableHeatMapRunnable(HeatMapMapListener heatMapMapListener) {
        this.owner = heatMapMapListener;
    }

    @Override
    public void run() {
        owner.owner.setHeatMapValid(false);
    }
}
