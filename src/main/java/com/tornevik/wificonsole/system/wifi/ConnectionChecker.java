/*
 * Polls once a second whether the Wi-Fi network reports connected after WifiController.connect
 * enables a configuration. connect resets the shared connectAttempts counter, calls setTarget and
 * posts the first run, and each later run reposts itself through the controller's handler. On
 * success it checks the toggle and, for a protected network, stores the password. On failure it
 * unchecks the toggle and reopens the password dialog.
 */
package com.tornevik.wificonsole.system.wifi;

import android.widget.ToggleButton;
import android.widget.Toast;

import com.tornevik.wificonsole.dialogs.NetworkPasswordDialog;
import com.tornevik.wificonsole.dialogs.WiFiViewDialog;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.scan.WifiAp;

public class ConnectionChecker implements Runnable {
    final WifiController controller;
    private ToggleButton toggle;
    private WifiAp network;

    public ConnectionChecker(WifiController controller) {
        this.controller = controller;
        this.toggle = null;
        this.network = null;
    }

    public void setTarget(ToggleButton toggle, WifiAp network) {
        this.toggle = toggle;
        this.network = network;
    }

    @Override
    public void run() {
        boolean isConnected = this.controller.connectivity.getNetworkInfo(1).isConnected();
        // Stops when connected or when connectAttempts reaches 10: starting from 0, that is the
        // eleventh run, about ten seconds after the first.
        if (isConnected || this.controller.connectAttempts >= 10) {
            // Removes any pending repost so the polling chain ends here.
            this.controller.handler.removeCallbacks(this.controller.connectionChecker);
            if (!isConnected) {
                MainScreenActivity.showToast(this.controller.activity.getBaseContext(), "Unable to connect.", Toast.LENGTH_LONG);
                if (this.toggle != null) {
                    this.toggle.setChecked(false);
                }
                new NetworkPasswordDialog(this.controller.activity).showPasswordDialog(this.network);
                return;
            }
            if (this.toggle != null) {
                this.toggle.setChecked(true);
            }
            if (WiFiViewDialog.isPasswordProtected(this.network)) {
                // isSavedNetwork, set in toggleNetwork, chooses between updating a stored password
                // and inserting a new one.
                if (this.controller.isSavedNetwork) {
                    this.controller.activity.appSettings.updateWifiPassword(this.controller.activity.reportManager.selectedNetwork);
                } else {
                    this.controller.activity.appSettings.insertWifiPassword(this.controller.activity.reportManager.selectedNetwork);
                }
            }
        } else {
            WifiController wifiController = this.controller;
            wifiController.connectAttempts++;
            this.controller.handler.postDelayed(this.controller.connectionChecker, 1000);
        }
    }
}
