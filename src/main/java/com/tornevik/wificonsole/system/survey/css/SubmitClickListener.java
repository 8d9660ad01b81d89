/*
 * Starts the survey from the settings dialog on submit. Exceptions are swallowed, so a failure
 * partway through leaves the earlier steps applied.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final CssSettingsDialog owner;

    SubmitClickListener(CssSettingsDialog cssSettingsDialog) {
        owner = cssSettingsDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.startSurvey();
        } catch (Exception ex) {
        }
    }
}
