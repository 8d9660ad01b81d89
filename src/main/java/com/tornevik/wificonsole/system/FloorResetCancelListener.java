/*
 * Click handler that dismisses its dialog, has the launcher add a new note and turns the main
 * view's map back on, silently dropping any exception these steps raise.
 */
package com.tornevik.wificonsole.system;

import android.app.Dialog;
import android.view.View;

  class FloorResetCancelListener implements android.view.View.OnClickListener {
    final DeploymentPanel launcher;
    private final Dialog dialog;

    FloorResetCancelListener(DeploymentPanel launcher, Dialog dialog) {
      this.launcher = launcher;
      this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
      try {
        dialog.dismiss();
        launcher.addNewNote();
        launcher.activity.mainView.setMapEnabled(true);
      } catch (Exception e) {}
    }
  }
