package com.tornevik.wificonsole.system;

import android.content.DialogInterface;

/** Closes the prompt without loading a floor map. */
class LoadFloorMapNoListener implements DialogInterface.OnClickListener {
    final LoadFloorMapPrompt prompt;
    LoadFloorMapNoListener(LoadFloorMapPrompt prompt1) {
        prompt = prompt1;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; nothing about the floor map changes.
        dialog.dismiss();
    }
}
