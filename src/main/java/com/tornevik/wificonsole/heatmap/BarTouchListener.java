/*
 * Hides the colour bar's two value seek bars as soon as a touch lands on the bar layout.
 */
package com.tornevik.wificonsole.heatmap;

import android.view.MotionEvent;
import android.view.View;

class BarTouchListener implements View.OnTouchListener{
    final HeatMapColorBar owner;

    BarTouchListener(HeatMapColorBar heatmapColorBar) {
        this.owner = heatmapColorBar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent arg1) {
        switch (arg1.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            {
                owner.lowSeekBar.setVisibility(View.INVISIBLE);
                owner.highSeekBar.setVisibility(View.INVISIBLE);
                break;
            }
            default:
                break;
        }
        // Returns false so the touch is not consumed and the layout's own touch handling still
        // runs.
        return false;
    }
}
