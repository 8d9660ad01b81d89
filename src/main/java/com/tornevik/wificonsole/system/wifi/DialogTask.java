/*
 * Ends a ProgressTask when its scan finishes: it advances the progress dialog, clears the
 * controller's scanning flag so another task can start, cancels the owner and shows a toast such
 * as "Scan finished" for the label "Scan".
 */
package com.tornevik.wificonsole.system.wifi;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.ProgressManager;

class DialogTask extends DelayedTask {
    final ProgressTask owner;
    private final ProgressManager dialog;

    DialogTask(ProgressTask task, ScanResultReceiver receiver, ProgressManager dialog) {
        super(receiver);
        this.owner = task;
        this.dialog = dialog;
    }

    @Override
    public void onFinished() {
        this.dialog.advance();
        this.owner.controller.scanning = false;
        this.owner.cancel();
        MainScreenActivity.showToast(this.owner.controller.activity.getBaseContext(), ((ProgressTask) this.owner).label + " finished", 1);
    }
}
