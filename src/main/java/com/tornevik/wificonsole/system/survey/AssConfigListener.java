/*
 * Opens the ASS settings dialog from its config button, dropping any exception thrown on the way.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class AssConfigListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    AssConfigListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.startAssSurvey();
        } catch (Exception e) {}
    }
}
