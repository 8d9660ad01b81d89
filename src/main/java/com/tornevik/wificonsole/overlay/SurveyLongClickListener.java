/*
 * Returns true for every long press on a survey point icon, consuming it so no click follows.
 */
package com.tornevik.wificonsole.overlay;

import android.view.View;

class SurveyLongClickListener implements View.OnLongClickListener {
    final SurveyOverlay owner;

    SurveyLongClickListener(SurveyOverlay surveyOverlay) {
        owner = surveyOverlay;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
