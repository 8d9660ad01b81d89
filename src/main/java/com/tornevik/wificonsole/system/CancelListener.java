package com.tornevik.wificonsole.system;

import android.content.DialogInterface;

  class CancelListener implements DialogInterface.OnCancelListener {
    final DialogLauncher launcher;

    CancelListener(DialogLauncher launcher) {
      this.launcher = launcher;
    }

        @Override
    public void onCancel(DialogInterface arg0) {
      // Same steps as DismissClickListener3, so a cancelled dialog still adds the new note.
      launcher.activity.mainView.addNewNote();
      launcher.activity.mainView.cssView = true;
    }

  }
