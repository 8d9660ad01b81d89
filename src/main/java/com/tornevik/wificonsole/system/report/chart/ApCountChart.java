/*
 * Charts how many access points were seen on each channel of one band. prepareData counts per
 * channel the scans of the latest survey point, or the pending results when there is no survey
 * point, and adds a single-point series for each occupied channel. ReportChart.renderChart then
 * renders that data, and attachChart adds the image to a PDF document.
 */
package com.tornevik.wificonsole.system.report.chart;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.system.report2.ReportChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class ApCountChart
		extends ReportChart {

	public ApCountChart() {
		this(true);
	}

	public ApCountChart(boolean is24GHz) {
		super(is24GHz);
	}

	@Override
	protected void prepareData() {
		try {
			int numSeries = this.channels.size();
			for (int i = 0; i < numSeries; i++) {
				String series = "Line " + i;
				this.seriesNames.add(series);
			}

			setTitles("Number of APs in " + getBandLabel(), "Channel",
					"Number of APs");

			for (int i = 0; i < this.channels.size(); i++) {
				this.xLabels.add(String.valueOf(this.channels.get(i)));
			}

			MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;

			int index = activity.wifiData.getPointCount();

			HashMap channelToApList = new HashMap();

			ArrayList data;
			// With no survey points there is no index - 1, so the unsaved pending results are
			// counted instead.
			if (index > 0)
			{
				data = ((SurveyPoint) activity.wifiData.surveyPoints
						.get(index - 1)).getScans();
			}
			else {
				data = activity.wifiData.pendingResults;
			}

			if ((data != null) && (!data.isEmpty())) {
				for (Object item : data) {
					WifiAp wifiAp = (WifiAp) item;
					Integer numAPs = (Integer) channelToApList
							.get(wifiAp.channel);

					if (numAPs == null) {
						channelToApList.put(wifiAp.channel,
								Integer.valueOf(1));
					} else {
						channelToApList.put(wifiAp.channel,
								Integer.valueOf(numAPs.intValue() + 1));
					}
				}
			}

			int maxAPs = 0;
			for (int i = 0; i < this.channels.size(); i++)
			{
				Integer numAPs = (Integer) channelToApList
						.get(this.channels.get(i));

				if (numAPs != null) {
					TreeMap series = new TreeMap();
					// x is the channel's position in the band list, which matches xLabels; e.g.
					// three APs on the channel at position 5 give the point (5.0, 3.0).
					series.put(Double.valueOf(i),
							Double.valueOf(numAPs.intValue()));
					this.dataPoints.add(series);

					if (numAPs.intValue() > maxAPs)
					{
						maxAPs = numAPs.intValue();
					}
				}
			}

			if (maxAPs == 0) {
				maxAPs = 4;
			}

			// This leaves one unit of headroom above the busiest channel, e.g. 3 APs give a 0 to 4
			// axis, or 0 to 5 when no APs were found.
			setRange(-2, this.channels.size(), 0,
					maxAPs + 1);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	public void attachChart(Document view) {
		// Chart type 2 picks the stacked variant in ReportChart.buildChart.
		com.lowagie.text.Image bitmap = renderChart((int) (view.getPageSize()
				.getWidth() * 0.85D), 300, 2);
		try {
			view.add((Element) bitmap);
		} catch (Exception e) {
			;
		}
	}

	@Override
	protected void onChartBuilt()
	{
		// This runs right after buildChart passes true to this same call, so false is the value
		// that stays set.
		this.renderer.f(false);
	}
}
