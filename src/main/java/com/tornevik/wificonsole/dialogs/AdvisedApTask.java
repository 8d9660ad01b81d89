/*
 * A progress task for the "Scan" step behind the advised-AP menu entry. Its cancel hook does not
 * stop anything itself: it builds a fresh AdvisedApDialog for the main screen and posts that
 * dialog's refresh runnable to the screen's refresh handler, to run 100 ms later.
 */
package com.tornevik.wificonsole.dialogs;

import com.tornevik.wificonsole.system.wifi.ProgressTask;
import com.tornevik.wificonsole.system.wifi.WifiController;

class AdvisedApTask extends ProgressTask {
    final MainMenuHandler owner;

    AdvisedApTask(MainMenuHandler mainMenuHandler, WifiController wifiController, String str) {
        super(wifiController, str);
        this.owner = mainMenuHandler;
    }

    @Override
    public void cancel() {
        this.owner.activity.refreshHandler.postDelayed(new AdvisedApDialog(this.owner.activity).refreshRunnable, 100);
    }
}
