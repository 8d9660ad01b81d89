/*
 * Wraps the CSS settings dialog so the survey config dialog is shown again after settings are
 * saved or the dialog is closed, each time after the parent's own handling has run.
 */
package com.tornevik.wificonsole.system.survey;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.survey.css.CssSettingsDialog;

class CssSurveyStarter extends CssSettingsDialog {

    final SurveyConfigDialog owner;

    CssSurveyStarter(SurveyConfigDialog owner, MainScreenActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void saveSettings() {
        super.saveSettings();
        owner.dialog.show();

    }

    @Override
    public void close() {
        super.close();
        owner.dialog.show();
    }
}
