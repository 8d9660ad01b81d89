/*
 * Handles the OK button of the two-point prompt: it only closes the prompt, leaving the overlay
 * mode unchanged so the next map tap still records a point.
 */
package com.tornevik.wificonsole.scalebar;

import android.content.DialogInterface;

//dismisses the point prompt
class DismissOnClickListener implements DialogInterface.OnClickListener {
	final ScalePointsOverlay overlay;
	
	DismissOnClickListener(ScalePointsOverlay overlay){
		this.overlay = overlay;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
