/*
 * Background thread that saves the captured bitmap and attaches the saved image to the open note.
 * It then advances the progress indicator and posts a result dialog to the UI thread.
 */
package com.tornevik.wificonsole.overlay;

import android.graphics.Bitmap;

import com.tornevik.wificonsole.util.ProgressManager;
import com.tornevik.wificonsole.util.capture.CssSnapshotHolder;

class ScreenshotThread extends Thread {

    final ScreenshotTask task;

    private final CssSnapshotHolder capturer;

    private final Bitmap bitmap;

    private final ProgressManager progressManager;

    ScreenshotThread(ScreenshotTask task, CssSnapshotHolder capturer, Bitmap bitmap, ProgressManager progressManager) {
        this.task = task;
        this.capturer = capturer;
        this.bitmap = bitmap;
        this.progressManager = progressManager;
    }

    @Override
    public void run() {
        String message;
        try {
            capturer.save(bitmap);
            message = "A screenshot has benn taken and saved to " + capturer.getFilePath();
            String imagePath = capturer.getFilePath();
            task.painter.setCapturedImagePath(imagePath);
            // attachImage copies the file into the CSV folder when needed and posts its file name
            // into the dialog's image field.
            task.painter.attachImage(imagePath);
        } catch (Exception e) {
            message = "Unable to take screenshot due to " + e.getMessage();
        }
        // This runs after success or failure, so the progress advances and a message dialog
        // appears either way.
        progressManager.advance();
        task.painter.activity.runOnUiThread(new ScreenshotErrorRunnable(this, message));
    }

}
