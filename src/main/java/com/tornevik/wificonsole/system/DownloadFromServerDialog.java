/*
 * On confirmation it closes the current floor, sets the remote-project flag to false, and opens
 * the one-click-code download prompt. It reaches the survey data through the menu's activity. It
 * differs from RemoteProjectDialog only in that flag value.
 */
package com.tornevik.wificonsole.system;

import android.content.Context;

import com.tornevik.wificonsole.system.download.MapDownloader;
import com.tornevik.wificonsole.util.ConfirmDialog;

/** Confirms clearing the current floor before downloading from the server. */
class DownloadFromServerDialog extends ConfirmDialog {
    DownloadFromServerDialog(SystemMenu menu, Context context, String tag, String message) {
        super(context, tag, message);
        this.menu = menu;
    }
    final SystemMenu menu;

    @Override
    public void onConfirm() {
        menu.activity.wifiData.closeFloor();
        menu.activity.wifiData.setRemoteProject(false);
        new MapDownloader(menu.activity).promptOneClickCode();
    }
}
