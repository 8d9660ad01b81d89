/*
 * Starts the indoor survey flow when the indoor radio is clicked; exceptions are dropped.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class IndoorListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    IndoorListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.startIndoorSurvey();
        } catch (Exception e) {}
    }
}
