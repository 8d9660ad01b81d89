/*
 * Opens the stop time picker when the stop time field is clicked, and silently drops any exception
 * from showing the picker.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.view.View;

class StopTimeClickListener implements View.OnClickListener {
    final CssSettingsDialog owner;

    StopTimeClickListener(CssSettingsDialog cssSettingsDialog) {
        owner = cssSettingsDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.showDatePicker();
        } catch (Exception ex) {
        }
    }
}
