/*
 * Shows or hides the high seek bar on each button click, first copying the dialog's high seek bar
 * progress so both hold the same value; exceptions are ignored.
 */
package com.tornevik.wificonsole.heatmap;

import android.view.View;

class HighValueToggleListener implements View.OnClickListener{
    final HeatMapColorBar owner;

    HighValueToggleListener(HeatMapColorBar heatmapColorBar) {
        this.owner = heatmapColorBar;
    }

    @Override
    public void onClick(View v) {
        try
        {
            owner.highSeekBar.setProgress(HeatmapColorBarDialog.getInstance().getHighSeekBar().getProgress());
            if (owner.highSeekBar.getVisibility() == View.VISIBLE)
                owner.highSeekBar.setVisibility(View.INVISIBLE);
            else
                owner.highSeekBar.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {

        }
    }
}
