/*
 * Waits for the current scan to end, or for a time limit, and then calls onFinished, which
 * subclasses override; DelayedTaskRunnable does the polling with this object's handler and
 * counter.
 */
package com.tornevik.wificonsole.system.wifi;

import android.os.Handler;

public class DelayedTask {
    final ScanResultReceiver receiver;
    Runnable runnable;
    final Handler handler;
    private final long timeoutMs;
    private final long tickMs;
    long remainingMs;

    public DelayedTask(ScanResultReceiver receiver) {
        this.receiver = receiver;
        this.timeoutMs = 500;
        this.tickMs = 10000;
        this.remainingMs = this.tickMs;
        this.handler = new Handler();
    }

    public void onFinished() {
    }

    public void start() {
        if (this.runnable == null) {
            this.runnable = new DelayedTaskRunnable(this);
        }
        // The first check comes after 500 ms, and the same runnable is reused on later starts.
        this.handler.postDelayed(this.runnable, this.timeoutMs);
    }
}
