package com.tornevik.wificonsole.system.survey.css;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.ResourceIds;

public class CssZoomController {

	private org.a.c.d chart;
	private RelativeLayout container;
	long zoomPeriod;
	private long startTime;
	private long endTime;
	private long viewStart;

	public CssZoomController(org.a.c.d chart_,
			RelativeLayout container_) {
		this.chart = chart_;
		this.container = container_;
		// The window starts at 60,000 ms, and all times are epoch milliseconds.
		this.zoomPeriod = 60 * 1000;
		// min time
		this.startTime = 0;
		this.viewStart = 0;
		this.endTime = 0;

		this.setupZoomButtons();
		this.updateAxis();
	}

	/**
	 * Set up the zoom buttons and their listeners
	 */

	private void setupZoomButtons() {
		RelativeLayout localRelativeLayout = this.container;
		ImageView icnZmin = (ImageView) localRelativeLayout
				.findViewById(ResourceIds.cssIconZoomIn);
		icnZmin.setImageResource(DrawableIds.ic_css_zoom_in);

		ImageView icnZmout = (ImageView) localRelativeLayout
				.findViewById(ResourceIds.cssIconZoomOut);
		icnZmout.setImageResource(DrawableIds.ic_css_zoom_out);

		ImageView icnZmrOut = (ImageView) localRelativeLayout
				.findViewById(ResourceIds.cssIconZoom);
		icnZmrOut.setImageResource(DrawableIds.ic_css_zoom_org);

		// Conrol behaviour
		icnZmout.setOnClickListener(new ZoomOutListener(this));
		icnZmin.setOnClickListener(new ZoomInListener(this));
		icnZmrOut.setOnClickListener(new ZoomResetListener(this));
	}

	final void redraw() {
		this.expandWindow(this.endTime);
	}

	/**
	 * Set base axis for CSS based 
	 */
	private void updateAxis() {

		// update x-axis per timestamp(s)
		chart.a((double) viewStart);
		chart.b((double) (this.viewStart + this.zoomPeriod));

	}

	/**
	 * Extend graph view Window
	 */
	private void expandWindow(long endTime_) {

		// Doubles the window until it reaches endTime_, stopping once it is at least 3,600,000 ms.
		// From 60,000 the doubling ends at 3,840,000 ms, which is 64 minutes.
		while (endTime_ - this.viewStart > this.zoomPeriod) {
			// measure in ms, max-allow-zoom 60 min
			if (this.zoomPeriod < 1 * 60 * 60 * 1000) {
				this.zoomPeriod *= 2;
			} else {
				break;
			}
		}

		// If the window is still too short, its start slides forward by a quarter window, 960,000
		// ms at the cap, once per call.
		if (endTime_ - this.viewStart > this.zoomPeriod) {
			this.viewStart += Math.round(this.zoomPeriod / 4L);
		}
		this.updateAxis();
	}

	/**
	 * Zoom to fit all records
	 */
	public void zoomToFit() {

		// span from first to last record, plus one second
		this.viewStart = this.startTime;
		// Example: a start of 10,000 and an end of 70,000 give a 61,000 ms window. The extra
		// second keeps a single record visible.
		this.zoomPeriod = (this.endTime - this.startTime) + 1 * 1000;

		this.updateAxis();
	}

	/**
	 * handle the time of a record, moving the start back to it if earlier
	 */
	public void onRecordTime(long cssTime) {

		// A start of 0 or less means no record has been seen yet.
		if ((this.startTime <= 0) || (cssTime < this.startTime)) {
			this.startTime = cssTime;
			this.viewStart = cssTime;

			this.redraw();
		}
	}

	/**
	 * reset graph view , when new time details are set
	 */
	public void resetRange(long endTime_) {
		// Start, view start and end collapse to one time, and the zoom period is kept.
		this.endTime = endTime_;
		this.startTime = this.endTime;
		this.viewStart = this.endTime;

		this.redraw();
	}

	/**
	 * update ending time
	 */
	public void updateEnd(long cssEndTime) {
		this.endTime = cssEndTime;
		this.redraw();
	}
}
