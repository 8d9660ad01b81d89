/*
 * Zoom button handler that halves the zoom period while it exceeds one minute, e.g. 240000 ms
 * becomes 120000 and then 60000, after which clicks change nothing.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.view.View;

class ZoomOutListener implements View.OnClickListener {
	
	final CssZoomController zoomController;
	
	ZoomOutListener(CssZoomController css_Zoomer) {
		this.zoomController = css_Zoomer;
	}

	

	@Override
	/**
	 * zoom-out - consider minimum 1 minute only
	 */
	public void onClick(View view) {
		try {
			
			if (this.zoomController.zoomPeriod > (1 * 60 * 1000)) {
				this.zoomController.zoomPeriod = Math.round(this.zoomController.zoomPeriod / 2);
				// The redraw can widen the period again if the span from the view start to the end
				// time no longer fits.
				this.zoomController.redraw();
			}
		} catch (Exception err) {
			// do nothing
		}
	}
}
