/*
 * Saves the settings dialog's values when the save button is clicked. Any exception is shown as a
 * long toast with the exception text instead of propagating.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.view.View;
import android.widget.Toast;

class SaveClickListener implements View.OnClickListener {
    final CssSettingsDialog owner;

    SaveClickListener(CssSettingsDialog cssSettingsDialog) {
        owner = cssSettingsDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.saveSettings();
        } catch (Exception ex) {
            Toast.makeText(view.getContext(), ex.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
