/*
 * Handles the direct-mode radio button by turning point picking off, which clears picked points; a
 * missing overlay is skipped and any exception is dropped.
 */
package com.tornevik.wificonsole.scalebar;

import android.view.View;

class DirectModeListener implements View.OnClickListener {
	final ScaleDialog dialog;
	DirectModeListener(ScaleDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		try
		{
			if (dialog.scaleBar.pointsOverlay!= null) {
				dialog.scaleBar.pointsOverlay.setMode(0);//0--is disabled
			}
		}catch(Exception e){}
	}
}
