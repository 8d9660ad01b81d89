/*
 * Starts the outdoor survey flow when the outdoor radio is clicked; exceptions are dropped.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class OutdoorListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    OutdoorListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.startOutdoorSurvey();
        } catch (Exception e) {}
    }
}
