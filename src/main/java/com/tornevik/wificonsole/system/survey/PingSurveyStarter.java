package com.tornevik.wificonsole.system.survey;

import com.tornevik.wificonsole.system.survey.activeping.PingSettingsDialog;

/**
 * Reopens the config dialog after saving. onCancelled is replaced outright and only reopens it.
 */
class PingSurveyStarter extends PingSettingsDialog {

    final SurveyConfigDialog owner;

    PingSurveyStarter(SurveyConfigDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSaved() {
        super.onSaved();
        owner.dialog.show();
    }

    @Override
    public void onCancelled() {
        owner.dialog.show();
    }
}
