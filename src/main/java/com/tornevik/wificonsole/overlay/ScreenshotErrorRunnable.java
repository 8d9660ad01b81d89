/*
 * Shows the screenshot outcome in a dialog; ScreenshotThread posts it to the UI thread for both
 * success and failure messages.
 */
package com.tornevik.wificonsole.overlay;

import com.tornevik.wificonsole.util.MessageDialog;

class ScreenshotErrorRunnable implements Runnable {

    final ScreenshotThread thread;

    private final String message;

    ScreenshotErrorRunnable(ScreenshotThread thread, String message) {
        this.thread = thread;
        this.message = message;
    }

    @Override
    public void run() {
        MessageDialog dialog = new MessageDialog(thread.task.painter.activity, message);
        dialog.show();
    }

}
