/*
 * Opens the chart screen from the settings dialog on click, and ignores any exception from
 * dismissing the dialog or starting the activity.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.view.View;

class ShowChartClickListener implements View.OnClickListener {
    final CssSettingsDialog owner;

    ShowChartClickListener(CssSettingsDialog cssSettingsDialog) {
        owner = cssSettingsDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.openChart();
        } catch (Exception ex) {
        }
    }
}
