package com.tornevik.wificonsole.system;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

  /**
   * Dismisses first, then saves and sets the menu option from the checkbox. Any exception,
   * including one from save, is silently dropped.
   */
  class SaveClickListener implements android.view.View.OnClickListener {
    final DialogLauncher launcher;
    private final Dialog dialog;
    private final CheckBox checkBox;

    SaveClickListener(DialogLauncher launcher, Dialog dialog, CheckBox checkBox) {
      this.launcher = launcher;
      this.dialog = dialog;
      this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
      try {
        dialog.dismiss();
        launcher.activity.wifiData.save();
        launcher.activity.optionsMenu.setOptionChecked(checkBox.isChecked());
      } catch (Exception e) {}
    }
  }
