/*
 * UI-thread runnable that writes an attached image's file name into the note dialog's image field,
 * then shows the dialog that the snapshot button hid.
 */
package com.tornevik.wificonsole.overlay;

import android.widget.EditText;

import com.tornevik.wificonsole.library.ResourceIds;

class ShowImagePathRunnable implements Runnable {

    final SurveyNotesPainter painter;

    private final String imagePath;

    ShowImagePathRunnable(SurveyNotesPainter painter, String imagePath) {
        this.painter = painter;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        EditText imageLocation;
        imageLocation = (EditText) painter.noteDialog.findViewById(ResourceIds.surveyNotesImageLocation);
        imageLocation.setText(imagePath);
        painter.noteDialog.show();
    }

}
