/*
 * Confirmation dialog that, once accepted, opens the survey dialog from the activity's survey
 * data. SystemMenu.uploadToCloud does the same directly when the path list is empty.
 */
package com.tornevik.wificonsole.system;

import android.content.Context;

import com.tornevik.wificonsole.util.ConfirmDialog;

/** Confirms uploading although some survey points are unfinished. */
class UploadToCloudDialog extends ConfirmDialog {
    UploadToCloudDialog(SystemMenu menu, Context context, String tag, String message) {
        super(context, tag, message);
        this.menu = menu;
    }
    final SystemMenu menu;

    @Override
    public void onConfirm() {
        menu.activity.wifiData.showSurveyDialog();
    }
}
