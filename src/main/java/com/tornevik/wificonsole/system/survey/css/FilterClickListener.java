/*
 * Click handler for the chart's filter icon; it calls CssChart.exportData, which opens the filter
 * dialog, and ignores any exception.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
	final CssChart chart;
	
	FilterClickListener(CssChart css_Chart) {
		this.chart = css_Chart;
	}

	@Override
	public void onClick(View view) {
		try {
			this.chart.exportData();
		} catch (Exception err) {
			// do nothing
		}
	}
}
