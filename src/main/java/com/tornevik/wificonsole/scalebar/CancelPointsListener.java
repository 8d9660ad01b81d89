/*
 * Handles the Cancel button of the two-point prompt: it closes the prompt, and mode 0 turns point
 * picking off and clears any picked points.
 */
package com.tornevik.wificonsole.scalebar;

import android.content.DialogInterface;

class CancelPointsListener implements DialogInterface.OnClickListener {
	final ScalePointsOverlay overlay;
	
	CancelPointsListener(ScalePointsOverlay overlay){
		this.overlay = overlay;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		overlay.setMode(0);
	}
}
