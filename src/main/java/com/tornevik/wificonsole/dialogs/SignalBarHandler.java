/*
 * Handler that runs on the Looper it was created on and redraws the signal-bar dialog for any
 * message. It ignores the message content.
 */
package com.tornevik.wificonsole.dialogs;

import android.os.Handler;
import android.os.Message;

class SignalBarHandler extends Handler {
    final SignalBarDialog owner;

    SignalBarHandler(SignalBarDialog signalBarDialog) {
        this.owner = signalBarDialog;
    }

    @Override
    public void handleMessage(Message message) {
        // Holding the wifiData monitor while the rows are rebuilt keeps other code that locks the
        // same object from changing it mid-redraw.
        synchronized (this.owner.activity.wifiData) {
            this.owner.updateView();
        }
    }
}
