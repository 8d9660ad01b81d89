/*
 * A progress task for the advised-channel menu entry. Its cancel hook builds a new
 * AdvisedChannelsDialog for the main screen and posts that dialog's refresh runnable to the
 * screen's refresh handler after a 100 ms delay.
 */
package com.tornevik.wificonsole.dialogs;

import com.tornevik.wificonsole.system.wifi.ProgressTask;
import com.tornevik.wificonsole.system.wifi.WifiController;

class AdvisedChannelTask extends ProgressTask {
    final MainMenuHandler owner;

    AdvisedChannelTask(MainMenuHandler mainMenuHandler, WifiController wifiController, String str) {
        super(wifiController, str);
        this.owner = mainMenuHandler;
    }

    @Override
    public void cancel() {
        this.owner.activity.refreshHandler.postDelayed(new AdvisedChannelsDialog(this.owner.activity).refreshRunnable, 100);
    }
}
