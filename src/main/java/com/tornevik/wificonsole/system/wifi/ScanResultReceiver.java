/*
 * Handles the scan-results broadcast: it unregisters itself, reads the results and merges them
 * into the activity's wifiData. Access points already in mapResults, matched by BSSID ignoring
 * case, are updated in place, and new ones are appended together with a map marker. Each kept
 * result is also copied into pendingResults, both lists are regrouped, and the display count and
 * panning follow the map list. The static scanInProgress flag, set by WifiController.startScan and
 * polled by DelayedTaskRunnable, is cleared on every delivery.
 */
package com.tornevik.wificonsole.system.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.scan.WifiAp;

import java.util.Iterator;
import java.util.List;

public class ScanResultReceiver extends BroadcastReceiver {
    private static String TAG = "WiFiScanReceiver";
    /**
     * With more than 20 results, only levels stronger than -98 are kept; with 20 or fewer, every
     * result passes.
     */
    private static int crowdThreshold = 20;
    private static float minRssi = -98.0f;
    static boolean scanInProgress = false;
    private MainScreenActivity activity;

    public ScanResultReceiver(MainScreenActivity activity) {
        this.activity = activity;
    }

    public static void setScanInProgress(boolean inProgress) {
        scanInProgress = inProgress;
    }

    public static boolean isScanInProgress() {
        return scanInProgress;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering first means each registration handles a single delivery; startScan
        // registers the receiver again for the next scan.
        this.activity.reportManager.unregisterReceiver();
        List results = this.activity.reportManager.getScanResults();
        if (results != null) {
            try {
                this.activity.wifiData.resetScan();
                this.activity.wifiData.displayManager.resetMatches();
                // pendingResults is rebuilt on every delivery, while mapResults accumulates across
                // scans.
                this.activity.wifiData.pendingResults.clear();
                boolean updatedIds = false;
                int newCount = 0;
                Iterator it = results.iterator();
                while (it.hasNext()) {
                    int idx;
                    ScanResult sr = (ScanResult) it.next();
                    // With many networks in range, very weak ones are skipped
                    if (results.size() <= crowdThreshold || minRssi < ((float) sr.level)) {
                        // New APs are numbered after the existing display count: a count of 5,
                        // with two new ones already added in this pass, gives 8.
                        idx = this.activity.wifiData.displayManager.getCount() + newCount + 1;
                        updatedIds = false;
                        int i = 0;
                        while (i < this.activity.wifiData.mapResults.size()) {
                            if (((WifiAp) this.activity.wifiData.mapResults.get(i)).bssid.equalsIgnoreCase(sr.BSSID)) {
                                ((WifiAp) this.activity.wifiData.mapResults.get(i)).level = sr.level;
                                ((WifiAp) this.activity.wifiData.mapResults.get(i)).frequency = sr.frequency;
                                // As for a new AP below, a frequency with no channel leaves 0 instead of
                                // ending the whole scan.
                                ((WifiAp) this.activity.wifiData.mapResults.get(i)).channel = WifiAp.mapAll.containsKey(sr.frequency) ? (Integer) WifiAp.mapAll.get(sr.frequency) : 0;
                                ((WifiAp) this.activity.wifiData.mapResults.get(i)).excluded = false;
                                // A matched AP takes its 1-based position as its id, so index 3
                                // gives 4.
                                idx = i + 1;
                                updatedIds = true;
                                break;
                            } else {
                                i++;
                            }
                        }
                        // A fresh object is built even for a matched AP; it goes only into
                        // pendingResults, and the updated mapResults entry stays the one shown on
                        // the map.
                        WifiAp ap = new WifiAp();
                        ap.updateFrom(sr);
                        ap.networkId = idx;
                        ap.excluded = false;
                        ap.setSecurity(ap.getCapabilities());
                        ap.setCipher(ap.getCapabilities());
                        ap.selected = false;
                        try {
                            // A frequency missing from mapAll makes the unboxing throw; the error
                            // is swallowed so the AP is still listed.
                            ap.channel = (Integer) WifiAp.mapAll.get(sr.frequency);
                        } catch (Exception e) {
                        }
                        this.activity.wifiData.pendingResults.add(ap);
                        if (!updatedIds) {
                            this.activity.wifiData.mapResults.add(ap);
                            this.activity.wifiData.mapViews.add(new ApMarker(ap));
                            newCount++;
                        }
                    }
                }
                // The SSIDs one physical AP broadcasts form one group, shown by one marker.
                WifiAp.buildGroups(this.activity.wifiData.mapResults);
                WifiAp.buildGroups(this.activity.wifiData.pendingResults);
                if (this.activity.wifiData.mapResults.isEmpty()) {
                    this.activity.wifiData.displayManager.setCount(0);
                    MapModeState.getInstance().setPanEnabled(false);
                } else {
                    this.activity.wifiData.displayManager.setCount(this.activity.wifiData.mapResults.size());
                    MapModeState.getInstance().setPanEnabled(true);
                }
                this.activity.wifiData.displayManager.setReady(true);
            } catch (Exception e2) {
            }
        }
        // Cleared even when the results are null or processing threw, so later scans are not
        // blocked.
        scanInProgress = false;
    }
}
