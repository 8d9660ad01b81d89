/*
 * Click handler for the note dialog that opens the attachment named in the dialog's image field.
 * It resolves the name against the CSV folder and shows a toast when the field is blank or opening
 * fails.
 */
package com.tornevik.wificonsole.overlay;

import android.view.View;
import android.widget.EditText;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;

import java.io.File;

class OpenImageClickListener implements View.OnClickListener {

    final SurveyNotesPainter painter;

    OpenImageClickListener(SurveyNotesPainter painter) {
        this.painter = painter;
    }

    @Override
    public void onClick(View v) {
        File targetFolder;
        EditText imageLocation;
        try {
            targetFolder = new File(MainScreenActivity.csvFolderPath);
            imageLocation = (EditText) painter.noteDialog.findViewById(ResourceIds.surveyNotesImageLocation);
            String relativeFilePath = imageLocation.getText().toString();
            // A blank or whitespace-only field shows a prompt toast instead of opening anything.
            if (relativeFilePath != null && relativeFilePath.trim().length() > 0) {
                // The field holds a path relative to the CSV folder, so "a.jpg" becomes the folder
                // path followed by "/a.jpg".
                String absoluteFilePath = targetFolder + "/" + relativeFilePath;
                painter.openAttachment(absoluteFilePath);
            } else {
                String message = "please select the attachment first";
                MainScreenActivity.showToast(this.painter.activity, message, 20);
            }
        } catch (Exception e) {
            // Tell the user the attachment could not be opened
            MainScreenActivity.showToast(this.painter.activity, "could not open the attachment", 20);
        }
    }

}
