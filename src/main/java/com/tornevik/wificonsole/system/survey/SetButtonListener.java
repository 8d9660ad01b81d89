package com.tornevik.wificonsole.system.survey;

import android.view.View;

/**
 * Validates the frequency and starts the survey; exceptions are swallowed silently.
 */
class SetButtonListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    SetButtonListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.applyAndStart();
        } catch (Exception e) {}
    }
}
