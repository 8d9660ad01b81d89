/*
 * Dismisses the dialog without applying anything; slider drags change only progress and labels, so
 * the stored values and the heatmap configuration stay as they were.
 */
package com.tornevik.wificonsole.heatmap;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final HeatmapColorBarDialog owner;

    CancelClickListener(HeatmapColorBarDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.dialog.dismiss();
        } catch (Exception ignored) {

        }

    }
}
