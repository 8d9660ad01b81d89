/*
 * Starts two-point picking: it hides the scale dialog, creates the shared points overlay on first
 * use and sets mode 1, which prompts for point 1.
 */
package com.tornevik.wificonsole.scalebar;

import android.view.View;

class TwoPointModeListener implements View.OnClickListener {
	final ScaleDialog dialog;
	TwoPointModeListener(ScaleDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.scaleBar.scaleDialog.hide();
		if (dialog.scaleBar.pointsOverlay==null) {
			dialog.scaleBar.pointsOverlay = new ScalePointsOverlay(dialog.activity);
		}
		dialog.scaleBar.pointsOverlay.setMode(1);//enabled
	}
}
