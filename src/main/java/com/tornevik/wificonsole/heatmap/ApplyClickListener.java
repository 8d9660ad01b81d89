/*
 * Hides the dialog on OK and posts ApplyRunnable 100 ms later, which applies the slider and
 * spinner choices and then dismisses the dialog.
 */
package com.tornevik.wificonsole.heatmap;

import android.os.Handler;
import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final HeatmapColorBarDialog owner;

    ApplyClickListener(HeatmapColorBarDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.hide();
        Runnable task = new ApplyRunnable(this);
        new Handler().postDelayed(task, 100);
    }
}
