package com.tornevik.wificonsole.system;

import android.content.Context;

import com.tornevik.wificonsole.util.ConfirmDialog;

/** Confirms deleting the survey data of the current floor. */
class ClearSurveyDataDialog extends ConfirmDialog {
    ClearSurveyDataDialog(SystemMenu menu, Context context, String tag, String message) {
        super(context, tag, message);
        this.menu = menu;
    }

    final SystemMenu menu;

    @Override
    public void onConfirm() {
        // Runs only after confirmation and clears the survey data (resetAll), not the floor.
        menu.activity.wifiData.resetAll();
    }
}
