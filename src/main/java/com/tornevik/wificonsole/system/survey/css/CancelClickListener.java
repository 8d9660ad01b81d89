/*
 * Closes the owning settings dialog when its cancel button is clicked, and swallows any exception
 * from the dismissal so the click itself never fails.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CssSettingsDialog owner;

    CancelClickListener(CssSettingsDialog cssSettingsDialog) {
        owner = cssSettingsDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.close();
        } catch (Exception ex) {
        }
    }
}
