/*
 * A "Scan" progress task for the WiFi view menu entry. Its cancel hook shows the activity's
 * menuHelper.
 */
package com.tornevik.wificonsole.dialogs;

import com.tornevik.wificonsole.system.wifi.ProgressTask;
import com.tornevik.wificonsole.system.wifi.WifiController;

class WifiViewRefreshTask extends ProgressTask {
    final MainMenuHandler owner;

    WifiViewRefreshTask(MainMenuHandler mainMenuHandler, WifiController wifiController, String str) {
        super(wifiController, str);
        this.owner = mainMenuHandler;
    }

    @Override
    public void cancel() {
        this.owner.activity.menuHelper.show();
    }
}
