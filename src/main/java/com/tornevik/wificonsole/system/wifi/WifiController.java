/*
 * Wraps the platform Wi-Fi and connectivity services for the activity: it enables Wi-Fi, runs
 * scans and joins or leaves networks. There are two scan modes on the shared handler. One is a
 * repeating ScanRunnable chain started by setScanningEnabled or beginScanning. The other is the
 * one-shot startScan, which registers ScanResultReceiver and sets its static scanInProgress flag.
 * Joining goes from toggleNetwork to connect to ConnectionChecker polling, which reads
 * connectAttempts and isSavedNetwork. The scanning field is shared with ProgressTask and
 * DialogTask, so progress scans and the repeating loop exclude each other.
 */
package com.tornevik.wificonsole.system.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.View;
import android.widget.ToggleButton;
import android.widget.Toast;

import com.tornevik.wificonsole.dialogs.NetworkPasswordDialog;
import com.tornevik.wificonsole.dialogs.WiFiViewDialog;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.scan.WifiAp;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class WifiController {
    private WifiManager wifiManager;
    ConnectivityManager connectivity;

    public ConnectionChecker connectionChecker = new ConnectionChecker(this);
    public Runnable scanRunnable = new ScanRunnable(this);
    /**
     * Created once in initWifi and registered for each one-shot scan; receiverRegistered tracks
     * whether it is registered now.
     */
    ScanResultReceiver scanReceiver;
    Handler handler;
    SavedNetwork selectedNetwork;
    MainScreenActivity activity;
    private IntentFilter scanFilter;
    private boolean wasScanning;

    private boolean pausedWhileScanning;
    boolean scanning = false;
    /**
     * True only if initWifi switched Wi-Fi on, so release switches it off again.
     */
    private boolean enabledWifiByApp = false;
    boolean isSavedNetwork = false;
    private WifiConfiguration pendingConfig;
    int scanIntervalMs = 5000;
    private boolean receiverRegistered = false;
    int connectAttempts = 0;

    public WifiController(MainScreenActivity activity) {
        this.pausedWhileScanning = false;
        this.activity = activity;
        this.handler = new Handler();
        initWifi();
    }

    /**
     * Acts on whichever network is connected now, whatever info names; info only supplies the SSID
     * for the toast. Because the configuration is removed, the next join adds it again through
     * connect.
     */
    private void disconnectFrom(WifiAp info) {
        this.activity.dismissDialogs();
        try {
            int networkId = this.wifiManager.getConnectionInfo().getNetworkId();
            this.wifiManager.disconnect();
            this.wifiManager.disableNetwork(networkId);
            this.wifiManager.removeNetwork(networkId);
            MainScreenActivity.showToast(this.activity.getBaseContext(), "Disconnected with " + info.ssid, Toast.LENGTH_LONG);
        } catch (Exception e) {
            MainScreenActivity.showToast(this.activity.getBaseContext(), "Unable to disconnect due to " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    private void initWifi() {
        this.wifiManager = (WifiManager) this.activity.getSystemService(Context.WIFI_SERVICE);
        this.connectivity = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!this.wifiManager.isWifiEnabled()) {
            this.enabledWifiByApp = true;
            this.wifiManager.setWifiEnabled(true);
        }
        this.scanReceiver = new ScanResultReceiver(this.activity);
        this.scanFilter = new IntentFilter();
        // This is the scan-results-available broadcast action; startScan registers the receiver
        // with this filter.
        this.scanFilter.addAction("android.net.wifi.SCAN_RESULTS");
    }

    public void setScanInterval(int millis) {
        this.scanIntervalMs = millis;
    }

    /**
     * Adds the configuration, stores the returned id in config.networkId and enables it. It then
     * starts ConnectionChecker from attempt 0 on the activity's refreshHandler; later polls repost
     * on this controller's handler.
     */
    public void connect(WifiConfiguration config, ToggleButton toggle, WifiAp info) {
        try {
            config.status = WifiConfiguration.Status.ENABLED;
            config.networkId = this.wifiManager.addNetwork(config);
            this.wifiManager.enableNetwork(config.networkId, true);
            this.connectAttempts = 0;
            this.connectionChecker.setTarget(toggle, info);
            this.activity.refreshHandler.post(this.connectionChecker);
            MainScreenActivity.showToast(this.activity.getBaseContext(), "Connecting to " + config.SSID, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            // Setting the counter to 10 makes any checker run still pending stop on its next pass
            // instead of polling on.
            this.connectAttempts = 10;
            MainScreenActivity.showToast(this.activity.getBaseContext(), "Unable to connect due to " + e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * The toggle's checked state picks the action: unchecked or null disconnects, and checked
     * joins a copy of info.
     */
    public void toggleNetwork(View v, WifiAp info) {
        this.activity.dismissDialogs();
        ToggleButton toggle = (ToggleButton) v;
        WifiAp ap = info.copy();
        if (toggle == null || !toggle.isChecked()) {
            disconnectFrom(ap);
            return;
        }
        // The toggle stays unchecked until ConnectionChecker confirms the connection and checks
        // it.
        toggle.setChecked(false);
        this.pendingConfig = new WifiConfiguration();
        // The SSID is stored in quotes, so MyNet becomes "MyNet" with the quote characters
        // included.
        this.pendingConfig.SSID = "\"" + ap.ssid + "\"";
        this.pendingConfig.BSSID = ap.bssid;
        this.pendingConfig.priority = 1;
        if (!WiFiViewDialog.isPasswordProtected(ap)) {
            this.pendingConfig.allowedKeyManagement.set(0);
            connect(this.pendingConfig, toggle, ap);
            return;
        }
        // Saved passwords are looked up by upper-cased BSSID. When none is found the user is
        // asked, and isSavedNetwork false makes ConnectionChecker insert rather than update.
        this.selectedNetwork = this.activity.appSettings.getWifiPassword(ap.bssid.toUpperCase());
        if (this.selectedNetwork == null) {
            this.isSavedNetwork = false;
            new NetworkPasswordDialog(this.activity).showPasswordDialog(ap);
        } else {
            String password;
            this.isSavedNetwork = true;
            if (ap.security.equals("WEP")) {
                if (this.selectedNetwork.keyType.toLowerCase().contains("wep")) {
                    // keyType picks the format and the slot. "WEP ASCII key2" stores the quoted
                    // password in wepKeys[1] with transmit index 1, and a keyType without "ascii"
                    // stores the password as is. If no key1 to key4 appears, no key is set and the
                    // join still proceeds.
                    password = this.selectedNetwork.keyType.toLowerCase().contains("ascii") ? "\"" + this.selectedNetwork.password + "\"" : this.selectedNetwork.password;
                    if (this.selectedNetwork.keyType.toLowerCase().contains("key1")) {
                        this.pendingConfig.wepKeys[0] = password;
                        this.pendingConfig.wepTxKeyIndex = 0;
                    } else if (this.selectedNetwork.keyType.toLowerCase().contains("key2")) {
                        this.pendingConfig.wepKeys[1] = password;
                        this.pendingConfig.wepTxKeyIndex = 1;
                    } else if (this.selectedNetwork.keyType.toLowerCase().contains("key3")) {
                        this.pendingConfig.wepKeys[2] = password;
                        this.pendingConfig.wepTxKeyIndex = 2;
                    } else if (this.selectedNetwork.keyType.toLowerCase().contains("key4")) {
                        this.pendingConfig.wepKeys[3] = password;
                        this.pendingConfig.wepTxKeyIndex = 3;
                    }
                    this.pendingConfig.allowedKeyManagement.set(0);
                    connect(this.pendingConfig, toggle, ap);
                    return;
                }
                // A saved entry whose keyType lacks "wep" does not fit a WEP network, so the user
                // is asked again.
                new NetworkPasswordDialog(this.activity).showPasswordDialog(ap);
            } else if (ap.security.equals("WPA-PSK") || ap.security.equals("WPA2-PSK") || ap.security.equals("WPA-PSK/WPA2-PSK")) {
                // The passphrase is quoted, and the saved entry is rebuilt under the upper-cased
                // BSSID of the new configuration.
                this.pendingConfig.preSharedKey = "\"" + this.selectedNetwork.password + "\"";
                this.selectedNetwork = new SavedNetwork(this.pendingConfig.BSSID.toUpperCase(), this.selectedNetwork.password, this.selectedNetwork.keyType);
                connect(this.pendingConfig, toggle, ap);
            } else {
                new NetworkPasswordDialog(this.activity).showPasswordDialog(ap);
            }
        }
    }

    public void setSelectedNetwork(SavedNetwork info) {
        this.selectedNetwork = info;
    }

    public void setScanningEnabled(boolean enabled) {
        // Disabling stops the loop and resets the menu title. If the receiver is registered, it is
        // dropped and scanInProgress is cleared; otherwise the flag is left as it is.
        if (!enabled) {
            if (this.scanning) {
                this.handler.removeCallbacks(this.scanRunnable);
                this.scanning = false;
                this.activity.optionsMenu.setItemTitle(ResourceIds.menuStartStopWiFiScan, "Scan");
                if (this.receiverRegistered) {
                    this.activity.unregisterReceiver(this.scanReceiver);
                    this.receiverRegistered = false;
                    ScanResultReceiver.setScanInProgress(false);
                    return;
                }
                return;
            }
            return;
        }
        // Enabling is ignored while the flag is already set, so only one chain of scanRunnable
        // starts from here; the first scan is posted without delay.
        if (!this.scanning) {
            this.handler.post(this.scanRunnable);
            this.scanning = true;
            this.activity.optionsMenu.setItemTitle(ResourceIds.menuStartStopWiFiScan, "Stop Scan");
        }
    }

    public boolean startScan() {
        // Returns false, changing nothing, while a scan is pending.
        if (ScanResultReceiver.isScanInProgress()) {
            return false;
        }
        // Registering before starting the scan keeps its result broadcast from arriving unheard;
        // ScanResultReceiver unregisters itself on delivery.
        this.activity.registerReceiver(this.scanReceiver, this.scanFilter);
        this.receiverRegistered = true;
        ScanResultReceiver.setScanInProgress(true);
        this.wifiManager.startScan();
        return true;
    }

    public void release() {
        try {
            // Unregisters only when registered, and any failure in either step is swallowed so
            // shutdown continues.
            if (!(this.activity == null || !this.receiverRegistered)) {
                this.activity.unregisterReceiver(this.scanReceiver);
            }
            if (this.wifiManager != null && this.enabledWifiByApp) {
                this.wifiManager.setWifiEnabled(false);
            }
        } catch (Exception e) {
        }
    }

    public void setPausedWhileScanning(boolean pausedWhileScanning) {
        this.pausedWhileScanning = pausedWhileScanning;
    }

    public void resumeScan() {
        // Restarts the loop only if it was running at the pause and is not running now; the pause
        // marker is cleared either way.
        if (this.pausedWhileScanning && !this.scanning) {
            setScanningEnabled(true);
        }
        this.pausedWhileScanning = false;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public void stopScanning() {
        this.handler.removeCallbacks(this.scanRunnable);
        this.scanning = false;
    }

    public void pauseScanning() {
        // Saves the data layer's scanning state, forces it on and runs one loop step after 100 ms;
        // that step keeps reposting until stopScanning or restoreScan.
        this.wasScanning = this.activity.wifiData.isScanning();
        this.activity.wifiData.setScanning(true);
        this.handler.postDelayed(this.scanRunnable, 100);
    }

    public void restoreScan() {
        // Stops the loop and puts the saved state back; if scanning had been off, it also requests
        // one one-shot scan.
        stopScanning();
        this.activity.wifiData.setScanning(this.wasScanning);
        if (!this.wasScanning) {
            startScan();
        }
    }

    public boolean isScanning() {
        return this.scanning;
    }

    public void beginScanning() {
        // Unlike setScanningEnabled, this posts without checking the flag and leaves the menu
        // title unchanged.
        this.handler.post(this.scanRunnable);
        setScanning(true);
    }

    public void unregisterReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // that and any other error are ignored, and the flag is cleared anyway.
            this.activity.unregisterReceiver(this.scanReceiver);
        } catch (Exception e) {
        }
        this.receiverRegistered = false;
    }

    public int getScanInterval() {
        return this.scanIntervalMs;
    }

    public WifiConfiguration getPendingConfig() {
        return this.pendingConfig;
    }

    public ScanResultReceiver getScanReceiver() {
        return this.scanReceiver;
    }

    public WifiInfo getWifiInfo() {
        return this.wifiManager.getConnectionInfo();
    }

    public List getScanResults() {
        return this.wifiManager.getScanResults();
    }

    public String getMacAddress2() {
        try {
            // Reads the hardware address of the interface named wlan0 and formats it as
            // colon-separated uppercase hex pairs.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac != null) {
                        StringBuilder buf = new StringBuilder();
                        for (byte aMac : mac) {
                            // Masking turns the signed byte into 0..255, so -1 becomes 255 and
                            // prints FF; values below 16 get a leading zero, so 10 prints 0A.
                            int bt = aMac & 255;
                            if (bt < 16) {
                                buf.append("0");
                            }
                            buf.append(Integer.toHexString(bt).toUpperCase()).append(":");
                        }
                        if (buf.length() > 0) {
                            // Drops the trailing colon the loop leaves.
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        return buf.toString();
                    }
                }
            }
            // When there is no wlan0 interface with an address, this falls back to the address
            // WifiInfo reports.
            return this.wifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
