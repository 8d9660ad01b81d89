package com.tornevik.wificonsole.overlay;

import android.view.View;

import com.tornevik.wificonsole.dialogs.SurveyDataDialog;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

/**
 * Shows the data collected at a survey point when its icon is tapped.
 */
class SurveyPointClickListener implements View.OnClickListener {

    final SurveyPainter painter;

    private final SurveyPoint point;

    SurveyPointClickListener(SurveyPainter painter, SurveyPoint point) {
        this.painter = painter;
        this.point = point;
    }

    @Override
    public void onClick(View v) {
        try {
            new SurveyDataDialog(painter.activity).showSurveyData(point);
        } catch (Exception e) {
            // Ignore any exceptions
        }
    }
}
