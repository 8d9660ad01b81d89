/*
 * One polling step of a DelayedTask, driven by the static scan flag of ScanResultReceiver.
 */
package com.tornevik.wificonsole.system.wifi;

class DelayedTaskRunnable implements Runnable {
    final DelayedTask task;

    DelayedTaskRunnable(DelayedTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (ScanResultReceiver.scanInProgress) {
            DelayedTask delayedTask = this.task;
            delayedTask.remainingMs -= 500;
            if (this.task.remainingMs > 0) {
                this.task.handler.postDelayed(this.task.runnable, 500);
            }
        }
        // Finishes on the first run after the scan ends, or once remainingMs reaches 0: from 10000
        // in 500 ms steps that is the twentieth run, about 10 s after start.
        if (!ScanResultReceiver.scanInProgress || this.task.remainingMs <= 0) {
            this.task.remainingMs = 10000;
            this.task.onFinished();
            ScanResultReceiver.setScanInProgress(false);
        }
    }
}
