/*
 * Opens the CSS settings dialog from its config button, dropping any exception thrown on the way.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class CssConfigListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    CssConfigListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.startCssSurvey();
        } catch (Exception e) {}
    }
}
