/*
 * Draws each access point on the current channels as an arc that rises from -100 dBm to its signal
 * level, centred over its channel's slot on the x axis. refreshChart removes the old graph and
 * takes the list from buildChannelList. It then loads up to 20 series into dataset, builds one
 * renderer per series, and adds the new view to graphLayout. The dataset field is shared:
 * loadApSeries clears and refills it, and createChartView reads its series count, so loading must
 * come first.
 */
package com.tornevik.wificonsole.library;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.a.a_2;
import org.a.b_2;
import com.tornevik.wificonsole.system.scan.SortableAp;

/**
 * Draws a chart for SSIDs distribution per channel
 * This is the base class and handles the chart characteristics
 * 
 */
public class ChannelUseActivity extends BaseChannelActivity {
	private org.a.b.d dataset;

	// Truncates the length of the Ssid if it is too long
	private String truncateSsid(SortableAp sortableAp) {
		// Null or empty SSIDs become "empty"; longer names keep their first 8 characters plus
		// "...", so a 12-character name shows as 11 characters.
		String truncatedSsid = "";
		if (sortableAp.ssid == null || sortableAp.ssid.isEmpty()) {
			truncatedSsid = "empty";
		} else if (sortableAp.ssid.length() > 8) {
			truncatedSsid = sortableAp.ssid.substring(0, 8) + "...";
		} else {
			truncatedSsid = sortableAp.ssid;
		}
		return truncatedSsid;
	}

	private b_2 createChartView(boolean animate) {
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
		// Renderers are created per series already in dataset, so loadApSeries must have run;
		// colors repeat after 16 series.
		chart = buildChart(colorsToBeUsed, dataset.b());
		org.a.c.f renderer;
		for (int i = 0; i < chart.d(); i++) {			
			renderer = (org.a.c.f) chart.a(i);
			renderer.a(2.0F);
		}
		// Each arc spans its channel index minus 2 to plus 2, so an x range of -3 to size+2 leaves
		// room at both ends; the y range -100..-20 covers arcs that start at -100 dBm.
		int maxChannels = currentChannels.size() + 2;
		styleChart(chart, "Channel Utilization", "Channels", "RSSI (dBm)", -3, maxChannels, -100, -20, Color.RED,
				Color.GREEN);
		
		chart.f(animate);
		
		return a_2.a(this, dataset, chart);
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
			// The flag is true only for the first seven series, indices 0 to 6.
			renderer.b(i < 7);
			renderer.a(colorsToBeUsed[i % colorsToBeUsed.length]);
			chart.a(renderer);

		}

		return chart;
	}

	// generate an arc from -100 dBm up to the AP's power and back, centred on its channel
	private void fillSweep(int channel, int power, double[] xPoints, double[] yPoints) {
		int length = 61;
		double period = 3.0;
		float xmin = 0;
		float width = 4;
		
		// With xmin 0 and width 4, x runs from index-2 to index+2 in steps of 4/60. y =
		// (power+100)(sin(3i°)-1)+power gives -100 at i=0, the AP's level at i=30 (sin 90° = 1)
		// and -100 again at i=60.
		for (int i = 0; i < length; i++) {
			xPoints[i] = currentChannels.indexOf(channel) - 2 - xmin + i * ((2 * xmin + width) / (length - 1));
			yPoints[i] = (power + 100) * (Math.sin(i * period * Math.PI / 180) - 1.0)
					+ power;
		}
	}

	private void loadApSeries(ArrayList lists) {
		// Clears the points of each old series and then the dataset itself, so every load starts
		// empty.
		if (dataset != null) {
			for (int i = 0; i < dataset.b(); i++) {
				dataset.a(i).d();
			}
			dataset.a();
		}		
		int apSize=0;
		// Only APs whose channel is in currentChannels are kept; apSize counts them and packs them
		// at the front of the three parallel arrays.
		if(lists!=null && !lists.isEmpty()){
			int[] ssidPower=new int[lists.size()];
			int[] channelsToShow=new int[lists.size()];
			String[] ssids=new String[lists.size()];
		
			for (int i = 0; i < lists.size(); i++) {
				if(currentChannels.contains(((SortableAp)lists.get(i)).channel)){
					try{
						channelsToShow[apSize]=((SortableAp)lists.get(i)).channel;
						ssidPower[apSize]=((SortableAp)lists.get(i)).level;
						ssids[apSize]=truncateSsid((SortableAp)lists.get(i));
						apSize++;
					}catch(Exception e){
						
					}					
				}				
			}			
		
			// At most 20 arcs are drawn, even if more APs matched.
			if(apSize>20){
				apSize=20;
			}
			List<double[]> xValueLists = new ArrayList<double[]>();
			List<double[]> yValueLists = new ArrayList<double[]>();
			// Each row holds one arc's 61 points, the same length fillSweep writes.
			double[][] xPoints = new double[apSize][61];
			double[][] yPoints = new double[apSize][61];
			for (int i = 0; i < apSize; i++) {
				fillSweep(channelsToShow[i], ssidPower[i], xPoints[i], yPoints[i]);
				xValueLists.add(i, xPoints[i]);
				yValueLists.add(i, yPoints[i]);
			}
			for (int i = 0; i < apSize; i++) {
				org.a.b.e seriesA = new org.a.b.e(ssids[i]);
				double[] xV = xValueLists.get(i);
				double[] yV = yValueLists.get(i);
				int seriesLength = xV.length;
				for (int k = 0; k < seriesLength; k++) {
					seriesA.a(xV[k], yV[k]);
				}
				dataset.a(seriesA);
			}
		}
		// With a null or empty list, or no matching AP, a single "no data" point at (0,0) keeps
		// the dataset non-empty, so buildChart still creates one renderer.
		if (apSize == 0) {
			org.a.b.e seriesA = new org.a.b.e("no data");
			seriesA.a(0.0, 0.0);
			dataset.a(seriesA);
		}
	}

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

		// X positions 0 to n-1 are labelled with the channel numbers from currentChannels, the
		// same index fillSweep centres each arc on.
		for (int i = 0; i < currentChannels.size(); i++) {
			chart.a((int) i, String.valueOf(currentChannels.get(i)));
		}

		chart.e(true);

		chart.a(Paint.Align.CENTER);
		chart.b(Paint.Align.RIGHT);
		chart.f(true);
		chart.g(true);

	}

	/**
	 * Creates an empty dataset and draws the initial chart.
	 */
	private void sortChannelLists() {
		// Runs once from onCreate; loading null gives the "no data" placeholder until refreshChart
		// supplies a list.
		dataset = new org.a.b.d();
		loadApSeries((ArrayList)null);
		plotView = createChartView(false);
		graphLayout.addView(plotView);
	}	

	@Override
	protected void refreshChart() {
		removeGraph();
		try {
			ArrayList lists = buildChannelList();
			// Long lists are trimmed by SortableAp.firstN before loading, and loadApSeries caps
			// again at 20.
			if (lists.size() > 20) {
				lists = SortableAp.firstN(lists, 20);
			}

			int apLength = lists.size();
			loadApSeries(lists);			
			
			// createChartView receives true only when the trimmed list has entries.
			plotView = createChartView(apLength > 0);
			graphLayout.addView(plotView);			

		} catch (Exception e) {
			// Any failure while building is logged, and no new view is added.
			Log.d("ChannelUseActivity", "Error in channel use refreshData: "
					+ e.getMessage());
		}

	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(LayoutResources.wificonsole_wifichanneluse);
		// placemarker for the chart to be added
		super.onCreate(savedInstanceState);
		sortChannelLists();
	}
}
