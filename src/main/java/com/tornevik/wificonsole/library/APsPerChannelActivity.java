package com.tornevik.wificonsole.library;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.a.a_2;
import org.a.b_2;
import com.tornevik.wificonsole.system.scan.SortableAp;

/**
 * 
 * Core activity to draw the number of Access points on each channel
 */
public class APsPerChannelActivity extends BaseChannelActivity {

	private static final String tag = "APsPerChannelActivity";
	private org.a.b.d dataset;

	private b_2 createChartView(boolean animate) {
		// Sixteen colors; buildChart wraps modulo this length when there are more series.
		int colorsToBeUsed[] = new int[] { 
				0xFFFF00FF,
				0xFF66FF33, 
				0xFFFFFF00, 
				0xFF00FFFF, 
				0xFFFF9990, 
				0xFFCC1300,
				0xFF2960EE, 
				0xFF730C0C, 
				0xFFCC9900, 
				0xFF99CC00, 
				0xFFFF0066,
				0xFFCCFF78, 
				0xFF0000CC, 
				0xFFFF5050, 
				0xFF999966,
				0xFF348790 };
		// One renderer is made per series already in dataset, so loadApSeries must run before
		// this.
		chart = buildChart(colorsToBeUsed, dataset.b());
		org.a.c.f renderer;
		for (int i = 0; i < chart.d(); i++) {			
			renderer = (org.a.c.f) chart.a(i);
			renderer.a(10.0F);
		}
		// The y maximum is taken from the loaded data so the tallest bar fits.
		int maxValue = maxYValue();

		// The x range -2 to size+2 leaves margin around the bar positions 0..size-1.
		styleChart(chart, "APs per Channel", "Channels", "Number of APs", -2,
				currentChannels.size() + 2, 0, maxValue, Color.RED,
				Color.GREEN);
		b_2 v = null;
		try {
			// A failure here is logged and null is returned.
			v = a_2.a(this, dataset, chart, org.a.a.c.STACKED);
		} catch (Exception e) {
			Log.d(tag, "refreshData view error " + e.getMessage());
		}
		return v;
	}

	/**
	 * Builds the chart.
	 * 
	 * @param colorsToBeUsed
	 *            the colors to be used
	 * @param channelLength
	 *            the number of series to add renderers for
	 * @return the chart renderer
	 */
	private org.a.c.d buildChart(int colorsToBeUsed[], int channelLength) {
		org.a.c.f renderer;
		org.a.c.d chart = new org.a.c.d();
		chart.e(12.0F);
		chart.a(16.0F);
		chart.b(12.0F);
		chart.c(12.0F);
		chart.a(new int[] { 20, 30, 15, 0 });
		for (int i = 0; i < channelLength; i++) {
			renderer = new org.a.c.f();
			renderer.a(colorsToBeUsed[i % colorsToBeUsed.length]);
			chart.a(renderer);
		}

		return chart;
	}

	private void loadApSeries(ArrayList lists) {
		if (dataset != null) {
			for (int i = 0; i < dataset.b(); i++) {
				dataset.a(i).d();				
			}
			dataset.a();
		}
		
		// There is one counter per current channel, in the same order as currentChannels.
		int channelAPfreq[]=new int[currentChannels.size()];
		for (int j = 0; j < currentChannels.size(); j++) {
			channelAPfreq[j]=0;			
		}
		
		// A null list, as on the first draw, leaves every count at zero. APs on channels outside
		// currentChannels are not counted.
		if(lists!=null){
			for (Object obj : lists) {
				if(currentChannels.contains(((SortableAp)obj).channel)){
					channelAPfreq[currentChannels.indexOf(((SortableAp)obj).channel)]++;
				}
				
			}
		}

		for (int i = 0; i < currentChannels.size(); i++) {
			String title = "ch" + currentChannels.get(i);
			org.a.b.e x = new org.a.b.e(title);
			// Each series holds one point at x = i, the channel's position, which matches the tick
			// label set in styleChart.
			x.a(i, channelAPfreq[i]);
			dataset.a(x);			
		}

	}

	/**
	 * Styles the chart.
	 * 
	 * @param chart
	 *            the chart
	 * @param chartTitle
	 *            the chart title
	 * @param xTitle
	 *            the x-axis title
	 * @param yTitle
	 *            the y-axis title
	 * @param xMin
	 *            the minimum x-axis value
	 * @param xMax
	 *            the maximum x-axis value
	 * @param yMin
	 *            the minimum y-axis value
	 * @param yMax
	 *            the maximum y-axis value
	 * @param axesColor
	 *            the axes color
	 * @param labelsColor
	 *            the label color
	 */
	private void styleChart(org.a.c.d chart, String chartTitle,
			String xTitle, String yTitle, double xMin, double xMax,
			double yMin, double yMax, int axesColor, int labelsColor) {
		chart.a(chartTitle);
		chart.b(xTitle);
		chart.c(yTitle);
		chart.a(xMin);
		chart.b(xMax);
		chart.c(yMin);
		chart.d(yMax);
		chart.c(axesColor);
		chart.d(labelsColor);
		chart.d(true);
		chart.b(false, false);
		chart.a(false, false);
		chart.s(9);
		chart.q(0);

		for (int i = 0; i < currentChannels.size(); i++) {
			// The tick at position i is labelled with that channel's number.
			chart.a((int) i, String.valueOf(currentChannels.get(i)));
		}

		chart.e(true);
		chart.a(Paint.Align.CENTER);
		chart.b(Paint.Align.RIGHT);
		chart.f(false);
		chart.g(true);

	}

	/**
	 * Creates an empty dataset and draws the initial chart.
	 */
	private void sortChannelLists() {
		dataset = new org.a.b.d();
		loadApSeries(null);
		plotView = createChartView(false);
		graphLayout.addView(plotView);
	}

	/**
	 * The result is rounded up to a multiple of 10, at least 10: a maximum of 23 gives 33 - 1 =
	 * 32, then 30. A maximum of 30 stays 30. With no dataset the result is 10.
	 */
	private int maxYValue() {
		int maxValue = 10;
		if (dataset != null) {
			for (int i = 0; i < dataset.b(); i++) {
				double value = dataset.a(i).j();
				if (value > maxValue)
					maxValue = (int) value;
			}
			maxValue += 10;
			maxValue--;
			maxValue = (maxValue / 10) * 10;
		}
		return maxValue;
	}

	@Override
	protected void refreshChart() {
		// The old view is removed before the new one is added, so only one chart is in
		// graphLayout.
		removeGraph();
		loadApSeries(buildChannelList());
		plotView = createChartView(true);
		graphLayout.addView(plotView);
	}		

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(LayoutResources.wificonsole_wifichanneluse);
		// placemarker for the chart to be added
		super.onCreate(savedInstanceState);
		// This runs after the content view is set and the base class is created.
		sortChannelLists();
	}	

	}
