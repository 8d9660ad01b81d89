/*
 * Click handler on a note icon that opens the note dialog for editing an existing note; any
 * exception is swallowed.
 */
package com.tornevik.wificonsole.overlay;

import android.view.View;

import com.tornevik.wificonsole.system.survey.SurveyNote;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

class SurveyNoteClickListener implements View.OnClickListener {

    final SurveyNotesPainter painter;

    private final SurveyPoint point;

    SurveyNoteClickListener(SurveyNotesPainter painter, SurveyPoint point) {
        this.painter = painter;
        this.point = point;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only a SurveyNote opens the dialog; any other SurveyPoint bound here ignores the
            // click.
            if (point instanceof SurveyNote) {
                painter.showNote((SurveyNote) point, painter.activity);
            }
        } catch (Exception e) {
            // Ignore any exceptions
        }
    }

}
