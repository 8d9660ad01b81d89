/*
 * Zoom button handler that doubles the controller's zoom period, widening the visible time window,
 * e.g. from 60000 ms to 120000 ms, and then redraws the axis.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.view.View;

class ZoomInListener implements View.OnClickListener {
	
	final CssZoomController zoomController;
	
	ZoomInListener(CssZoomController css_Zoomer) {
		this.zoomController = css_Zoomer;
	}

	@Override
	public void onClick(View view) {
		try {
			this.zoomController.zoomPeriod = (2 * this.zoomController.zoomPeriod);
			this.zoomController.redraw();
		} catch (Exception err) {
			// do nothing
		}
	}
}
