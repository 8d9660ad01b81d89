package com.tornevik.wificonsole.system;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

  /**
   * Dismisses first, then resets the floor and applies the start-scan checkbox to the menu. Any
   * exception, including one from the reset, is silently dropped.
   */
  class SaveClickListener implements android.view.View.OnClickListener {
    final DeploymentPanel launcher;
    private final Dialog dialog;
    private final CheckBox checkBox;

    SaveClickListener(DeploymentPanel launcher, Dialog dialog, CheckBox checkBox) {
      this.launcher = launcher;
      this.dialog = dialog;
      this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
      try {
        dialog.dismiss();
        launcher.activity.wifiData.fullReset();
        launcher.activity.optionsMenu.applySurveyState(checkBox.isChecked());
      } catch (Exception e) {}
    }
  }
