/*
 * Run by the low seek bar it is handed to; reads that bar's current progress and stores it as the
 * scale minimum.
 */
package com.tornevik.wificonsole.heatmap;

class LowValueTask implements Runnable{
    final HeatMapColorBar owner;

    LowValueTask(HeatMapColorBar heatmapColorBar) {
        this.owner = heatmapColorBar;
    }

    @Override
    public void run()
    {
        int val = owner.lowSeekBar.getCurrentProgress();
        owner.setLowValue(val);
    }
}
