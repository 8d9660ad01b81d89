package com.tornevik.wificonsole.overlay;

import android.graphics.Bitmap;

import com.tornevik.wificonsole.util.IdleTimer;
import com.tornevik.wificonsole.util.ProgressManager;
import com.tornevik.wificonsole.util.capture.CssSnapshotHolder;

/**
 * Waits until the capturer is ready. On timeout it saves the bitmap on a separate thread.
 */
class ScreenshotTask extends IdleTimer {

    final SurveyNotesPainter painter;

    private final CssSnapshotHolder capturer;

    private final Bitmap bitmap;

    private final ProgressManager progressManager;

    ScreenshotTask(SurveyNotesPainter painter, CssSnapshotHolder capturer, Bitmap bitmap, ProgressManager progressManager) {
        this.painter = painter;
        this.capturer = capturer;
        this.bitmap = bitmap;
        this.progressManager = progressManager;
    }

    @Override
    public void onTimeout() {
        // The bitmap was captured before the wait started. Saving happens on its own thread so
        // file I/O stays off the timer.
        new ScreenshotThread(this, capturer, bitmap, progressManager).start();
    }

    @Override
    public boolean shouldTick() {
        // Fires once the capturer reports it is ready.
        return capturer.isReady();
    }

}
