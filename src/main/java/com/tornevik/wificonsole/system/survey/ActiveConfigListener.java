/*
 * Opens the settings dialog for the selected active test when the active config button is clicked;
 * exceptions are dropped.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class ActiveConfigListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    ActiveConfigListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.startActiveSurvey();
        } catch (Exception e) {}
    }
}
