/*
 * Zoom reset handler that snaps a period above one hour down to exactly one hour and any other
 * period to one minute, then redraws, which can still widen it to fit the data.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.view.View;

class ZoomResetListener implements View.OnClickListener {
	final CssZoomController zoomController;

	ZoomResetListener(CssZoomController css_Zoomer) {
		this.zoomController = css_Zoomer;
	}

	@Override
	public void onClick(View view) {
		try {
			if (this.zoomController.zoomPeriod > (60 * 60 * 1000)) {
				this.zoomController.zoomPeriod = 60 * 60 * 1000;
			} else {
				this.zoomController.zoomPeriod = 60 * 1000;
			}
			this.zoomController.redraw();
		} catch (Exception err) {
			// do nothing
		}
	}
}
