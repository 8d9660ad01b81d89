package com.tornevik.wificonsole.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.a.b_2;

/**
 * Provides utilization chart for wifi.  
 * 
 */
public class WifiChart {
	/**
	 * Fifteen colors ordered from green (low utilization) through blue to red (high). The array
	 * position is the index colorIndex returns, and populateDataset makes one series per entry, so
	 * changing the length changes the series count too.
	 */
	private static final int[] colorPalette = new int[]{
		// gradient from green through blue to red
		Color.argb(255, 0, 255, 0) & 0xffffffff,
		Color.argb(255, 0, 192, 0) & 0xffffffff,
		Color.argb(255, 0, 160, 0) & 0xffffffff,
		Color.argb(255, 0, 128, 0) & 0xffffffff,
		Color.argb(255, 0, 96, 64) & 0xffffffff,
		Color.argb(255, 0, 64, 128) & 0xffffffff,
		Color.argb(255, 0, 32, 192) & 0xffffffff,
		Color.argb(255, 0, 0, 255) & 0xffffffff,
		Color.argb(255, 32, 0, 192) & 0xffffffff,
		Color.argb(255, 64, 0, 128) & 0xffffffff,
		Color.argb(255, 96, 0, 64) & 0xffffffff,
		Color.argb(255, 128, 0, 0) & 0xffffffff,
		Color.argb(255, 160, 0, 0) & 0xffffffff,
		Color.argb(255, 192, 0, 0) & 0xffffffff,
		Color.argb(255, 255, 0, 0) & 0xffffffff};

	private org.a.c.d chart;
	private org.a.b.d dataset; 
	private HashMap stylesBySeries; 
	private ArrayList seriesList;
	private SignalSurface surface;
	
	private float minFreq, maxFreq;
	float minRssi, maxRssi;
	private int freqTicks, rssiTicks;
	
	private Context context;
	private RelativeLayout container;
	b_2 chartView;
	
	public WifiChart(Context context, RelativeLayout container) {
		this.context = context;
		this.container = container;
		
		initChart();
	}
	
	// maps fractional utilization (0..1) into an index into color palette
	private int colorIndex(float cat) {
		// Values at or below 0 get the first color and values at or above 1 get the last. Values
		// in between scale by the palette length, e.g. 0.5 * 15 = 7.5, which truncates to 7.
		if(cat <= 0) return 0;
		if(cat >= 1) return colorPalette.length - 1;
		// For cat just below 1, cat * 15 stays below 15, so the result is at most 14.
		return (int) ((cat - 0) * colorPalette.length / 1);
	}
	
	// create a style for a series so it has the appropriate color, etc.
	private org.a.c.f newSeriesStyle(int idx) {
		org.a.c.f style = new org.a.c.f();
		style.a(false);
		style.a(org.a.a.g.SQUARE);
		style.d(true);
		style.a(0.0F);
		// The index wraps modulo the palette length, so any series number past 14 reuses colors
		// from the start.
		style.a(colorPalette[idx % colorPalette.length]);
		chart.a(style);
		
		stylesBySeries.put(idx, style);
		return style;
	}
	
	// set up ranges, surface, renderer and dataset, then add the chart view
	private void initChart() {
		minRssi = -95;
		maxRssi = -30;
		// (-30 - -95) / 2 = 32.5, which truncates to 32 ticks.
		rssiTicks = (int)((maxRssi - minRssi) / 2);
		
		minFreq = 2400; 
		maxFreq = 2520;
		// (2520 - 2400) * 4 = 480 ticks.
		freqTicks = (int)((maxFreq - minFreq) * 4);
		
		// The surface must exist before rebuildData, because the grid walk reads it through
		// nextFreq, nextRssi and utilizationAt.
		configureSurface();
		
		chart = new org.a.c.d();
		stylesBySeries = new HashMap();
		dataset = new org.a.b.d();
		seriesList = new ArrayList();
		
		configureChart();
		// chart, stylesBySeries, dataset and seriesList must all be created above before this
		// runs.
		rebuildData();
		
		
		chartView = org.a.a_2.b(context, dataset, chart);
		container.addView(chartView);		
		
		// This loop is diagnostic only. It logs the index for each tenth of utilization and
		// changes no state.
		for(float cat=0; cat <=1; cat+=.1) {
			// should be monotonically increasing
			int idx = colorIndex(cat);
			Log.d("printColors", " count=" + cat + "  color idx=" + idx);
		}
	}
	
	private void configureSurface() {
		surface = new SignalSurface();
		surface.setMinFreq(minFreq);
		surface.setMaxFreq(maxFreq);
		surface.setMinRssi(minRssi);
		surface.setMaxRssi(maxRssi);
		surface.setRssiTicks(rssiTicks);
		surface.setFreqTicks(freqTicks);		
	}
	
	// replace data in chart with new series
	private void rebuildData() {
		populateDataset();
		refreshChart();
	}
	

	private void populateDataset() {
		// Both are emptied so the dataset and seriesList always hold the same series in the same
		// order.
		dataset.a();
		seriesList.clear();
		
		// one series per palette color
		for(int i=0 ; i<colorPalette.length; i++) {
			String name = "color" + i;
			org.a.b.e series = new org.a.b.e(name);
			dataset.a(series);
			seriesList.add(series);
		}
		
		// walk the surface grid and put each used cell into the series for its utilization color
		for(Float f = minFreq; f != null; f = surface.nextFreq(f)) {
			for(Float r = minRssi; r != null; r = surface.nextRssi(r)) {
				float usage = surface.utilizationAt(f.floatValue(), r.floatValue());
				// Cells with zero utilization go into no series.
				if(usage > 0) {				
					int idx = colorIndex(usage);
					
					// idx is in 0..14, matching the fifteen series added above.
					org.a.b.e series = (org.a.b.e) seriesList.get(idx);
					if(series != null) series.a(f, r);
				}
			}
		}		
	}
	
	private void configureChart() {
		chart.a("Channel Utilization");
		chart.b("Frequency (MHz)");
		chart.c("RSSI (dBm)");
		chart.e(12.0F);
		chart.a(16.0F);
		chart.b(12.0F);
		chart.a(new int[] { 20, 30,	15, 20 });	
		chart.c(Color.RED);
		chart.d(Color.GREEN);
		chart.c(true);
		chart.u(Color.WHITE);
		chart.b(false, false);
		chart.a(false, false);
		chart.s(10);
		chart.q(10);
		chart.e(true);
		chart.a(Paint.Align.CENTER);
		chart.b(Paint.Align.RIGHT);
		chart.f(false);
		chart.f(3.0F);
				
		// adjust visible range
		double xMax = maxFreq;
		double xMin = minFreq;
		// There is a 5 dBm margin on each side, so the y axis spans -100 to -25.
		double yMax = maxRssi + 5;
		double yMin = minRssi - 5;
		chart.a(xMin);
		chart.b(xMax);
		chart.c(yMin);
		chart.d(yMax);
	}	
	
	private void refreshChart() {
		// clear old styles and reinitialize
		stylesBySeries.clear();
		chart.c();
				
		for(int i=0; i< seriesList.size(); i++) {
			newSeriesStyle(i);
		}

		// adjust visible range to the current frequency span
		chart.a((double) minFreq);
		chart.b((double) maxFreq);
		
	}
	
	/**
	 * Request refresh of new data.
	 */
	public void refresh() {
		SampleGenerator gen = new SampleGenerator(this);
		
		double sweepSamples[] = gen.sweepSamples();
		double randomSamples[] = gen.randomSamples();
		setSamples(sweepSamples, randomSamples);
	}
	
	/**
	 * Update samples of data on chart.
	 * @param freq assumed in MHz
	 * @param rssi assumed in dBm
	 */
	public void setSamples(double freq[], double rssi[]) {
		// Null or empty input leaves the surface and chart untouched.
		if(rssi == null || rssi.length == 0 || freq == null || freq.length == 0) return;
		
		// Samples are keyed by frequency, so a repeated frequency keeps its last RSSI. rssi is
		// read at the same indexes as freq and must be at least as long.
		HashMap<Float, Float> data = new HashMap<Float, Float>();
		for(int i=0; i< freq.length; i++) {
			data.put((float)freq[i], (float)rssi[i]);
		}
		surface.update(data);			
		
		// The span comes from the first and last samples, truncated to whole MHz, so freq is
		// expected in ascending order.
		minFreq = (int) freq[0];
		maxFreq = (int) freq[freq.length-1];
		rebuildData();

		// The view redraw is posted to the main thread's looper instead of running on the calling
		// thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new RefreshTask(this));
	}
	
	
}
