/*
 * OK handler of the note dialog that copies the description and image link into the note and
 * dismisses the dialog. For a new note it also adds the note to the map.
 */
package com.tornevik.wificonsole.overlay;

import android.view.View;
import android.widget.EditText;

import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.survey.SurveyNote;

class SaveNoteClickListener implements View.OnClickListener {

    final SurveyNotesPainter painter;

    private final SurveyNote note;

    private final boolean isNewNote;

    SaveNoteClickListener(SurveyNotesPainter painter, SurveyNote note, boolean newNote) {
        this.painter = painter;
        this.note = note;
        this.isNewNote = newNote;
    }

    @Override
    public void onClick(View v) {
        try {
            EditText notesDescriptionValue;
            notesDescriptionValue = (EditText) painter.noteDialog.findViewById(ResourceIds.surveyNotesTextName);
            // For example, a description typed as the two lines "a" and "b" is stored as "ab".
            note.setDescription(notesDescriptionValue.getText().toString().replaceAll("(\\r|\\n)", "")); // remove the line breaks
            EditText imageLinkValue = (EditText) painter.noteDialog.findViewById(ResourceIds.surveyNotesImageLocation);
            note.setImageLink(imageLinkValue.getText().toString());
            painter.noteDialog.dismiss();

            // Existing notes are updated in place. Only a new note is added to the note list and
            // autosave, and only then is the floor overlay reattached.
            if (isNewNote) {
                painter.addNote(note);
                this.painter.activity.wifiData.floorOverlay.attach(this.painter.activity);
            }
        } catch (Exception e) {
            // Ignore any exceptions
        }
    }

}
