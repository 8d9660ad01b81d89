/*
 * Click handler that starts the camera activity for a result and shows the exception message in a
 * toast if it cannot start.
 */
package com.tornevik.wificonsole.overlay;

import android.content.Intent;
import android.view.View;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.camera.CameraActivity;

class PhotoClickListener implements View.OnClickListener {

    final SurveyNotesPainter painter;

    PhotoClickListener(SurveyNotesPainter painter) {
        this.painter = painter;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(painter.activity, CameraActivity.class);
            // Request code 105 matches the branch in SurveyNotesPainter.onActivityResult that
            // reads the captured image path from the extras.
            painter.activity.startActivityForResult(intent, 105);
        } catch (Exception e) {
            String message = "Unable to take photos: " + e.getMessage();
            MainScreenActivity.showToast(painter.activity, message, 10);
        }
    }

}
