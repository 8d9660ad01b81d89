/*
 * On confirmation it closes the current floor, sets the remote-project flag to true and opens the
 * one-click-code download prompt. It differs from DownloadFromServerDialog only in that flag
 * value.
 */
package com.tornevik.wificonsole.system;

import android.content.Context;

import com.tornevik.wificonsole.system.download.MapDownloader;
import com.tornevik.wificonsole.util.ConfirmDialog;

/** Confirms clearing the current floor before opening a remote project. */
class RemoteProjectDialog extends ConfirmDialog {
    RemoteProjectDialog(SystemMenu menu, Context context, String tag, String message) {
        super(context, tag, message);
        this.menu = menu;
    }
    final SystemMenu menu;

    @Override
    public void onConfirm() {
        menu.activity.wifiData.closeFloor();
        menu.activity.wifiData.setRemoteProject(true);
        new MapDownloader(menu.activity).promptOneClickCode();
    }
}
