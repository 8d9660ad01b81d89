/*
 * Run by the high seek bar it is handed to; reads that bar's current progress and stores it as the
 * scale maximum.
 */
package com.tornevik.wificonsole.heatmap;

class HighValueTask implements Runnable{
    final HeatMapColorBar owner;

    HighValueTask(HeatMapColorBar heatmapColorBar) {
        this.owner = heatmapColorBar;
    }

    @Override
    public void run()
    {
        int val = owner.highSeekBar.getCurrentProgress();
        owner.setHighValue(val);
    }
}
