/*
 * Repeating scan step: it requests a scan, then reposts itself after scanIntervalMs, which is read
 * anew on each run; only handler.removeCallbacks ends the chain.
 */
package com.tornevik.wificonsole.system.wifi;

class ScanRunnable implements Runnable {
    final WifiController controller;

    ScanRunnable(WifiController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.activity.reportManager.startScan();
        this.controller.handler.postDelayed(this.controller.scanRunnable, (long) this.controller.scanIntervalMs);
    }
}
