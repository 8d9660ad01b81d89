/*
 * CssChart.scheduleRefresh posts this to the main looper, so the chart view's d() method runs on
 * the UI thread.
 */
package com.tornevik.wificonsole.system.survey.css;

class RefreshRunnable implements Runnable {
	final CssChart chart;
	
	RefreshRunnable(CssChart css_Chart) {
		this.chart = css_Chart;
	}

	@Override
	public void run() {
		this.chart.chartView.d();
	}
}
