/*
 * Positive-button handler for the floor map prompt: it dismisses the dialog first, then asks the
 * activity's main view to open the gallery picker.
 */
package com.tornevik.wificonsole.system;

import android.content.DialogInterface;

/** Starts picking a floor map image. */
class LoadFloorMapYesListener implements DialogInterface.OnClickListener {
    final LoadFloorMapPrompt prompt;
    LoadFloorMapYesListener(LoadFloorMapPrompt prompt1) {
        prompt = prompt1;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        prompt.activity.mainView.pickImageFromGallery();
    }
}
