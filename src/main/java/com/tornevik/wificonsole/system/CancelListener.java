package com.tornevik.wificonsole.system;

import android.content.DialogInterface;

  class CancelListener implements DialogInterface.OnCancelListener {
    final DeploymentPanel launcher;

    CancelListener(DeploymentPanel launcher) {
      this.launcher = launcher;
    }

        @Override
    public void onCancel(DialogInterface arg0) {
      // Same steps as FloorResetCancelListener, so a cancelled dialog still adds the new note.
      launcher.addNewNote();
      launcher.activity.mainView.setMapEnabled(true);
    }

  }
