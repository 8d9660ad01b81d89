/*
 * Snapshot button handler that hides the note dialog and, after a 100 ms Handler delay, triggers
 * the painter's screenshot.
 */
package com.tornevik.wificonsole.overlay;

import android.os.Handler;
import android.view.View;

class SnapshotClickListener implements View.OnClickListener {

    final SurveyNotesPainter painter;

    SnapshotClickListener(SurveyNotesPainter painter) {
        this.painter = painter;
    }

    @Override
    public void onClick(View v) {
        try {
            // The capture taken 100 ms later therefore runs with the dialog hidden.
            painter.noteDialog.hide();
            Runnable runnable = new SnapshotDelayRunnable(this);
            new Handler().postDelayed(runnable, 100L);
        } catch (Exception e) {
            // Ignore any exceptions
        }
    }

}
