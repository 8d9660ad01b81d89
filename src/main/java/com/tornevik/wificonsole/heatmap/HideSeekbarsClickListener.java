/*
 * Click handler for the colour strip: hides both seek bars and opens the shared colour bar dialog,
 * ignoring any exception these calls throw.
 */
package com.tornevik.wificonsole.heatmap;

import android.view.View;

class HideSeekbarsClickListener implements View.OnClickListener{
    final HeatMapColorBar owner;

    HideSeekbarsClickListener(HeatMapColorBar heatmapColorBar) {
        this.owner = heatmapColorBar;
    }

    @Override
    public void onClick(View v) {
        try
        {
            owner.highSeekBar.setVisibility(View.INVISIBLE);
            owner.lowSeekBar.setVisibility(View.INVISIBLE);
            HeatmapColorBarDialog.getInstance().show();
        }
        catch (Exception e)
        {
        }
    }
}
