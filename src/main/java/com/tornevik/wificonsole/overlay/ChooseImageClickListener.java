/*
 * Click handler that asks the painter to launch its file explorer for picking a note attachment,
 * discarding any exception the launch throws.
 */
package com.tornevik.wificonsole.overlay;

import android.view.View;

class ChooseImageClickListener implements View.OnClickListener {

    final SurveyNotesPainter painter;

    ChooseImageClickListener(SurveyNotesPainter painter) {
        this.painter = painter;
    }

    @Override
    public void onClick(View v) {
        try {
            painter.openFileExplorer();
        } catch (Exception e) {
            // Ignore any exceptions
        }
    }

}
