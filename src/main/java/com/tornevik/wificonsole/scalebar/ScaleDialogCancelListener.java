/*
 * Runs when the scale dialog is cancelled: it stops any active point picking, which clears the
 * picked points, and hides the scale bar's current dialog.
 */
package com.tornevik.wificonsole.scalebar;

import android.content.DialogInterface;

class ScaleDialogCancelListener implements DialogInterface.OnCancelListener {
	final ScaleDialog dialog;
	
	ScaleDialogCancelListener(ScaleDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface arg0) {
		if (dialog.scaleBar.pointsOverlay!=null && dialog.scaleBar.pointsOverlay.isActive()) {
			dialog.scaleBar.pointsOverlay.setMode(0);
		}
		dialog.scaleBar.scaleDialog.hide();
	}
}
