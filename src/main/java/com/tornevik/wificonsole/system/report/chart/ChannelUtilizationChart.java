/*
 * Draws one half-sine curve per access point across the band's channels. The access points are the
 * pending scan results after the settings filter, capped at 20. Those on channels outside the band
 * are dropped, and each remaining one becomes 61 points keyed by x, which ReportChart then
 * renders.
 */
package com.tornevik.wificonsole.system.report.chart;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.scan.SortableAp;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.report2.ReportChart;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ChannelUtilizationChart
		extends ReportChart {

	public ChannelUtilizationChart() {
		this(true);
	}

	public ChannelUtilizationChart(boolean is24GHz) {
		super(is24GHz);
	}

	private String formatSsid(SortableAp ap) {
		// Null or empty SSIDs become "empty", and names over 8 characters are cut, e.g.
		// "OfficeNetwork" becomes "OfficeNe...".
		String name = (ap.ssid == null) || (ap.ssid.isEmpty()) ? "empty" : ap.ssid;

		name = name.length() > 8 ? name.substring(0, 8) + "..." : name;

		return name;
	}

	// Fills a half-sine curve from -100 dBm up to the AP level, centred on its channel.
	private void fillSeries(int channel, int level, double[] xPoints,
			double[] yPoints)
	{
		float highestAmplitude = 2.0F;
		float maxAmplitude = 2.0F;
		// The step works out to 4 / 60 ≈ 0.067, so the 61 points span 4 units of x.
		float bottom = (maxAmplitude * 0.0F + 2.0F * highestAmplitude)
				/ 60.0F;
		// Starting two units left of the channel's position puts i = 30 exactly on that position;
		// e.g. position 5 gives x from 3 to 7.
		int centerX = this.channels.indexOf(channel) - 2;
		float leftmost = centerX - 0.0F;

		for (int i = 0; i < 61; i++) {
			xPoints[i] = (leftmost + i * bottom);
		}

		for (int i = 0; i < 61; i++) {
			// At i = 0 and i = 60 the sine is 0, which gives -100; at i = 30 it is 1, which gives
			// the level, so level -60 peaks at -60.
			yPoints[i] = ((level + 100)
					* (Math.sin(i * 3.0F * 3.141592653589793D / 180.0D) - 1.0D) + level);
		}

	}

	@Override
	protected void prepareData() {
		setTitles("Channel Utilization in " + getBandLabel(), "Channel",
				"Signal Strength (dBm)");

		for (int i = 0; i < this.channels.size(); i++) {
			this.xLabels.add(String.valueOf(this.channels.get(i)));
		}

		setRange(-2, this.channels.size(), -100,
				-20);

		ArrayList data = loadAccessPoints();
		int maxAPs = 20;
		// Only the first 20 from SortableAp.firstN are kept, which matches the 20-series cap in
		// ReportChart.loadDataset.
		if (data.size() > maxAPs) {
			data = SortableAp.firstN(data, maxAPs);
		}

		if ((data == null) || (data.isEmpty())) {
			return;
		}
		int numPoints2 = 61;

		int numAPs = data.size();

		int[] channels = new int[numAPs];
		int[] levels = new int[numAPs];

		int validAPs = 0;
		int i = 0;

		for (int l = data.size(); i < l; i++) {
			// A name is added only for an AP that passes this band check, so name j stays paired
			// with curve j below.
			if (this.channels.contains(((SortableAp) data.get(i)).channel)) {
				try
				{
					channels[validAPs] = ((SortableAp) data.get(i)).channel;
					levels[validAPs] = ((SortableAp) data.get(i)).level;
					String serie = formatSsid((SortableAp) data.get(i));
					this.seriesNames.add(serie);
					validAPs++;
				} catch (Exception e) {
					;
				}
			}

		}

		List xSeries = new ArrayList();
		List ySeries = new ArrayList();

		double[][] xValues = new double[validAPs][numPoints2];
		double[][] yValues = new double[validAPs][numPoints2];

		int j = 0;
		for (i = validAPs; j < i; j++) {
			fillSeries(channels[j], levels[j], xValues[j], yValues[j]);

			xSeries.add(j, xValues[j]);
			ySeries.add(j, yValues[j]);
		}

		j = 0;
		for (i = validAPs; j < i; j++) {
			TreeMap map = new TreeMap();
			double[] xPoints = (double[]) xSeries.get(j);
			double[] yPoints = (double[]) ySeries.get(j);
			int k = 0;
			int l = xPoints.length;

			for (int m = l; k < m; k++) {
				map.put(Double.valueOf(xPoints[k]),
						Double.valueOf(yPoints[k]));
			}

			this.dataPoints.add(map);
		}
	}

	public void attachChart(Document view) {
		// Chart type 1 takes the default, non-stacked path in ReportChart.buildChart.
		com.lowagie.text.Image bitmap = renderChart(
				(int) (view.getPageSize().getWidth() * 0.85D),
				300, 1);
		try {
			view.add((Element) bitmap);
		} catch (Exception e) {
			;
		}
	}

	@Override
	protected void onChartBuilt()
	{
		this.renderer.f(false);
	}

	protected ArrayList loadAccessPoints() {
		MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;
		ArrayList scans = new ArrayList();

		ArrayList list = activity.wifiData.settings.filterAPs(activity.wifiData.pendingResults, false);
		for (Object item : list) {
			WifiAp ap = (WifiAp) item;
			scans.add(new SortableAp(ap));
		}

		return scans;
	}
}
