/*
 * Shows or hides the low seek bar on each button click, first copying the dialog's low seek bar
 * progress so both hold the same value; exceptions are ignored.
 */
package com.tornevik.wificonsole.heatmap;

import android.view.View;

class LowValueToggleListener implements View.OnClickListener{
    final HeatMapColorBar owner;

    LowValueToggleListener(HeatMapColorBar heatmapColorBar) {
        this.owner = heatmapColorBar;
    }

    @Override
    public void onClick(View v) {
        try
        {
            owner.lowSeekBar.setProgress(HeatmapColorBarDialog.getInstance().getLowSeekBar().getProgress());

            if (owner.lowSeekBar.getVisibility() == View.VISIBLE)
                owner.lowSeekBar.setVisibility(View.INVISIBLE);
            else
                owner.lowSeekBar.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {

        }
    }
}
