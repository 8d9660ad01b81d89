/*
 * Delayed runnable posted by SnapshotClickListener that calls takeScreenshot on the listener's
 * painter.
 */
package com.tornevik.wificonsole.overlay;

class SnapshotDelayRunnable implements Runnable {

    final SnapshotClickListener snapshotClickListener;

    SnapshotDelayRunnable(SnapshotClickListener snapshotClickListener) {
        this.snapshotClickListener = snapshotClickListener;
    }

    @Override
    public void run() {
        snapshotClickListener.painter.takeScreenshot();
    }

}
