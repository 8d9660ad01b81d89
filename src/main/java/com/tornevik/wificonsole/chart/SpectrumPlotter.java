/*
 * Draws the latest sweep held in a shared ChartState as a line plot inside a RelativeLayout. The
 * caller sets the layout first, then calls initChart to attach a full-size PlotView. reset
 * invalidates that view. On each draw the view reads the state again, spreads frequency linearly
 * across the width and puts the clamped RSSI up the height.
 */
package com.tornevik.wificonsole.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Frequency-domain plot of the last sweep held in a ChartState (sweepFreqs in MHz against
 * sweepRssi in dBm), drawn as a line into the chart layout.
 */
public class SpectrumPlotter {
	/**
	 * This RSSI range fills the plot height, and readings outside it are clamped to the bottom or
	 * top edge.
	 */
	private static final float MIN_RSSI = -100f;
	private static final float MAX_RSSI = -20f;

	private final Context context;
	private final ChartState state;
	private RelativeLayout layout;
	private PlotView plotView;

	public SpectrumPlotter(Context context, ChartState state) {
		this.context = context;
		this.state = state;
	}

	public void setChartLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	/**
	 * Adds the plot view to the chart layout; setChartLayout must come first.
	 */
	public void initChart() {
		if (plotView == null) {
			plotView = new PlotView(context);
		}
		// The parent check stops a repeated initChart from adding the same view twice, which
		// Android rejects with an exception.
		if (layout != null && plotView.getParent() == null) {
			layout.addView(plotView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Drops the drawn trace and redraws from the current sweep.
	 */
	public void reset() {
		if (plotView != null) {
			plotView.invalidate();
		}
	}

	private class PlotView extends View {
		private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		PlotView(Context context) {
			super(context);
			axisPaint.setColor(Color.DKGRAY);
			axisPaint.setTextSize(18f);
			tracePaint.setColor(Color.BLUE);
			tracePaint.setStrokeWidth(2f);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float w = getWidth();
			float h = getHeight();
			canvas.drawColor(Color.WHITE);
			canvas.drawLine(0, h - 1, w, h - 1, axisPaint);
			canvas.drawLine(0, 0, 0, h, axisPaint);
			// Only indexes valid in sampleCount and in both arrays are drawn, so a short array is
			// never read past its end.
			int n = Math.min(state.sampleCount, Math.min(state.sweepFreqs.length, state.sweepRssi.length));
			if (n < 2) {
				return;
			}
			double f0 = state.sweepFreqs[0];
			double f1 = state.sweepFreqs[n - 1];
			// This also avoids dividing by a zero or negative span when x is mapped below.
			if (f1 <= f0) {
				return;
			}
			canvas.drawText(String.format("%.0f MHz", f0), 4, h - 6, axisPaint);
			canvas.drawText(String.format("%.0f MHz", f1), w - 90, h - 6, axisPaint);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < n; i++) {
				float x = (float) ((state.sweepFreqs[i] - f0) / (f1 - f0) * w);
				float level = (float) Math.max(MIN_RSSI, Math.min(MAX_RSSI, state.sweepRssi[i]));
				// For example, -60 dBm on a 400 px tall view gives (-60+100)/80 = 0.5, so y = 200,
				// the middle.
				float y = h - (level - MIN_RSSI) / (MAX_RSSI - MIN_RSSI) * h;
				if (i > 0) {
					canvas.drawLine(lastX, lastY, x, y, tracePaint);
				}
				lastX = x;
				lastY = y;
			}
		}
	}
}
