/*
 * CssChart.onRefresh posts this to the main looper for each series whose BSSID is no longer
 * selected. On run it removes the entry from both BSSID-keyed maps, then detaches the renderer
 * from the graph and the data series from the data set, logging success or the exception message.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.util.Log;

class SeriesRemover implements Runnable {
	final CssChart chart;
	
	private final org.a.b.c dataSeries;

	private final org.a.c.f renderer;

	private final String seriesName;

	SeriesRemover(CssChart css_Chart, String seriesName,
			org.a.c.f renderer, org.a.b.c dataSeries) {
		this.chart = css_Chart;
		this.seriesName = seriesName;

		this.renderer = renderer;
		this.dataSeries = dataSeries;
	}

	@Override
	public void run() {
		try {
			// remove seriesName (by BSSID) from chart
			this.chart.seriesByName.remove(this.seriesName);
			this.chart.seriesRenderers.remove(this.seriesName);

			this.chart.graph.b(this.renderer);
			this.chart.dataSet.b(this.dataSeries);

			Log.d("CssChart","removed series " + this.seriesName);
		} catch (Exception ex) {
			Log.d("CssChart",
					"Error in removing series " + this.seriesName
							+ "  due to " + ex.getMessage());
		}
	}
}
