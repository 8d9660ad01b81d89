/*
 * Runs one labelled scan with a progress dialog: start sets the controller's scanning flag,
 * requests a scan and hands the dialog to a DialogTask, which clears the flag when the scan ends.
 * Because that flag is shared, start does nothing while periodic scanning or another task is
 * active.
 */
package com.tornevik.wificonsole.system.wifi;

import com.tornevik.wificonsole.util.ProgressManager;

import java.util.Objects;

public class ProgressTask {
    final WifiController controller;
    String label;

    public ProgressTask(WifiController controller, String label) {
        this.controller = controller;
        this.label = label;
    }

    public void cancel() {
    }

    public void start() {
        if (!this.controller.scanning && this.controller.scanReceiver != null) {
            this.controller.scanning = true;
            ProgressManager dialog = new ProgressManager(this.controller.activity, this.label + "...");
            dialog.showMessage();
            this.controller.startScan();
            Objects.requireNonNull(this.controller.scanReceiver);
            new DialogTask(this, this.controller.scanReceiver, dialog).start();
        }
    }
}
