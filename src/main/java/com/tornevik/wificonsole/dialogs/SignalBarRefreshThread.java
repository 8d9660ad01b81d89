/*
 * A background loop for the signal-bar dialog. While the dialog is showing, it asks the dialog's
 * handler to redraw, then waits about two seconds. Once the dialog closes, it tells reportManager
 * to resume scanning.
 */
package com.tornevik.wificonsole.dialogs;

class SignalBarRefreshThread extends Thread {
    final SignalBarDialog owner;

    SignalBarRefreshThread(SignalBarDialog signalBarDialog) {
        this.owner = signalBarDialog;
    }

    @Override
    public void run() {
        while (this.owner.dialog.isShowing()) {
            try {
                // Only an empty message is posted. The actual redraw happens on the handler's
                // thread, not on this one.
                this.owner.refreshHandler.sendEmptyMessage(0);
                sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs once after the loop ends. It is the counterpart of pauseScanning in
        // SignalBarDialog.show.
        this.owner.activity.reportManager.restoreScan();
    }
}
