/*
 * Turns the series that subclasses supply into a chart image for a PDF report. renderChart runs a
 * fixed sequence: prepareData, which subclasses override to set titles, range, x labels, series
 * names and point maps; loadDataset, which copies up to 20 series; buildChart, which configures
 * the renderer and then calls the onChartBuilt hook; and renderViewToImage, which draws the view
 * offscreen and encodes it as a JPEG. The channel lists are static and shared by every instance.
 * Errors are logged and yield a null image.
 */
package com.tornevik.wificonsole.system.report2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.scan.WifiAp;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.a.b_2;

/**
 * Builds a chart over the channels of one band and renders it into an image.
 */
public class ReportChart {

    private static String TAG = "ReportChartView";

	protected ArrayList channels;
	/**
	 * Both lists are shared by all instances; initChannels sorts them and trims the 5 GHz one
	 * once, when the class loads.
	 */
	private static final ArrayList channels24 = new ArrayList(WifiAp.map24.values());
	private static final ArrayList channels5 = new ArrayList(WifiAp.map5.values());

	private String title;
	private String xTitle;
	private String yTitle;

	private org.a.b.d dataset = new org.a.b.d();
	protected org.a.c.d renderer;
	private b_2 chart;
	protected ArrayList dataPoints = new ArrayList();
	protected ArrayList seriesNames = new ArrayList();
	protected ArrayList xLabels = new ArrayList();

	private int yMin;
	private int yMax;

	private int xMin;
	private int xMax;

		private int chartType = 1;

	static {
		initChannels();
	}

	/**
	 * By default the chart covers -100 to -20 dBm and pads x by three positions on the left and
	 * two on the right, until a subclass calls setRange in prepareData.
	 */
	public ReportChart(boolean band24) {
		setBand(band24);
		this.yMin = (-100);
		this.yMax = (-20);
		this.xMin = (-3);
		this.xMax = (this.channels.size() + 2);
	}

	private static Bitmap renderViewToBitmap(int width, int height, View view) {
		Bitmap returnedBitmap = null;
		// The first layout gives the view a size, so getWidth and getHeight can feed exact measure
		// specs; measuring and laying out again applies the measured size before drawing.
		view.layout(0, 0, width, height);
		int specWidth = View.MeasureSpec.makeMeasureSpec(view.getWidth(),
				View.MeasureSpec.EXACTLY);
		int specHeight = View.MeasureSpec.makeMeasureSpec(view.getHeight(),
				View.MeasureSpec.EXACTLY);
		view.measure(specWidth, specHeight);
		view.layout(0, 0, view.getMeasuredWidth(),
				view.getMeasuredHeight());

		if (view != null) {
			try {
				view.setDrawingCacheEnabled(true);
				returnedBitmap = Bitmap.createBitmap(view.getWidth(),
						view.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(returnedBitmap);
				view.draw(canvas);
				view.setDrawingCacheEnabled(false);
			} catch (Exception e) {
				Log.d(TAG,
						"Failed to obtain the bitmap due to: " + e.getMessage());
			}
		}

		return returnedBitmap;
	}

	private void configureChart(String title, String xTitle, String yTitle,
			double xMin, double xMax, double yMin, double yMax, int xLabels,
			int yLabels)
	{
		this.renderer.a(title);
		this.renderer.b(xTitle);
		this.renderer.c(yTitle);
		this.renderer.a(xMin);
		this.renderer.b(xMax);
		this.renderer.c(yMin);
		this.renderer.d(yMax);
		this.renderer.c(xLabels);
		this.renderer.d(yLabels);
		this.renderer.d(true);
		this.renderer.b(false, false);
		this.renderer.a(false, false);

		this.renderer.s(9);
		this.renderer.q(0);
		this.renderer.e(0.5D);

		// Each label is set at its list index, which is the x value the subclasses use for that
		// channel.
		for (int i = 0; i < this.xLabels.size(); i++) {
			this.renderer.a(i, (String) this.xLabels.get(i));
		}

		this.renderer.e(true);
		this.renderer.a(Paint.Align.CENTER);
		this.renderer.b(Paint.Align.RIGHT);
		this.renderer.f(true);
		this.renderer.g(true);
		this.renderer.a(true);
		this.renderer.b(-1);
		this.renderer.t(-1);
		this.renderer.y(-12303292);
		this.renderer.a(0, -12303292);
	}

	private void buildRenderer(int[] colors, int numSeries) {
		Log.d(TAG, "buildRenderer 1");
		this.renderer = new org.a.c.d();
		this.renderer.e(12.0F);
		this.renderer.a(14.0F);
		this.renderer.b(8.0F);
		this.renderer.c(12.0F);
		this.renderer.a(new int[] { 20, 40, 15, 0 });

		for (int i = 0; i < numSeries; i++) {
			org.a.c.f r = new org.a.c.f();
			// The flag passed is true only for series 0 through 6.
			boolean drawPoints = i < 7;
			r.b(drawPoints);
			// The colours cycle through the 16 entries, so series 16 reuses the first colour.
			r.a(colors[(i % colors.length)]);
			this.renderer.a(r);
		}

		this.renderer.h(6.0F);
		this.renderer.g(6.0F);
	}

	private b_2 buildChart(boolean mode) {
			int[] colors = new int[16];
			colors[0] = -65281;
			colors[1] = -10027213;
			colors[2] = -256;
			colors[3] = -16711681;
			colors[4] = -26224;
			colors[5] = -3403008;
			colors[6] = -14065426;
			colors[7] = -9237492;
			colors[8] = -3368704;
			colors[9] = -6697984;
			colors[10] = -65434;
			colors[11] = -3342472;
			colors[12] = -16777012;
			colors[13] = -44976;
			colors[14] = -6710938;
			colors[15] = -13334640;

			buildRenderer(colors, this.dataset.b());

			int i = 0;
			int c;
			for (c = this.renderer.d(); i < c; i++) {
				((org.a.c.f) this.renderer.a(i)).a(2.0F);
			}

			configureChart(this.title, this.xTitle, this.yTitle, this.xMin,
					this.xMax, this.yMin, this.yMax, -65536, -16776961);
			// onChartBuilt runs after this, so a subclass can override the value set here.
			this.renderer.f(mode);
			onChartBuilt();

			b_2 chartView = null;

			// Type 2 builds the stacked variant; any other value, including the default 1, builds
			// the plain one.
			switch (this.chartType) {
			case 2:
				chartView = org.a.a_2.a(
						MainScreenActivity.appContext,
						this.dataset,
						this.renderer, org.a.a.c.STACKED);
				break;
			default:
				chartView = org.a.a_2
						.a(MainScreenActivity.appContext,
								this.dataset,
								this.renderer);
			}

			return chartView;
	}

	private void loadDataset() {
		int maxDataPoints = 20;
		if (this.dataset != null)
		{
			for (int i = 0; i < this.dataset.b(); i++) {
				this.dataset.a(i).d();
			}
			this.dataset.a();
		}

		int numRows = this.dataPoints.size();

		// At most 20 series reach the chart, and seriesNames needs a name for each index used
		// here.
		if (numRows > maxDataPoints) {
			numRows = maxDataPoints;
		}

		for (int i = 0; i < numRows; i++) {
			org.a.b.e series = new org.a.b.e(
					(String) this.seriesNames.get(i));
			TreeMap xyDataPoints = (TreeMap) this.dataPoints.get(i);
			Set xValues = xyDataPoints.keySet();
			Iterator iterator = xValues.iterator();

			// TreeMap iteration yields ascending keys, so the points are added in x order.
			while (iterator.hasNext()) {
				double xValue = ((Double) iterator.next()).doubleValue();
				double yValue = ((Double) xyDataPoints.get(Double.valueOf(xValue)))
						.doubleValue();
				series.a(xValue, yValue);
			}

			this.dataset.a(series);
		}

		// With no series, a single "no data" point at (0, 0) keeps the chart from being built
		// without any series.
		if (numRows == 0) {
			org.a.b.e emptySeries = new org.a.b.e("no data");
			emptySeries.a(0.0D, 0.0D);
			this.dataset.a(emptySeries);
		}
	}

	private static void initChannels()
	{
		Collections.sort(channels24);

		// keep only the 5 GHz channels from 30 to 165
		Iterator i = ((ArrayList) channels5.clone()).iterator();
		while (true) {

			if (!i.hasNext())
				break;

			int c = ((Integer) i.next()).intValue();
			if ((c >= 30) && (c <= 165)) {
				continue;
			}

			channels5.remove(Integer.valueOf(c));
		}

		Collections.sort(channels5);
	}

	/**
	 * prepareData appends to seriesNames, xLabels and dataPoints without clearing them, so
	 * rendering the same instance a second time adds to what the first render left.
	 */
	public com.lowagie.text.Image renderChart(int width, int height, int chartType) {
		com.lowagie.text.Image bitmap = null;
		this.chartType = chartType;

			try {
				prepareData();
				loadDataset();
				this.chart = buildChart(true);
				bitmap = renderViewToImage(width, height, chartType, this.chart);
			}
			catch (Exception e) {
				Log.d(TAG, "Error: " + e.getMessage());
			}

		return bitmap;
	}

	public com.lowagie.text.Image renderViewToImage(int width, int height, int chartType, View source) {
		com.lowagie.text.Image bitmap = null;
		this.chartType = chartType;
		try {
			Bitmap b = renderViewToBitmap(width, height, source);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The bitmap is encoded as a quality-100 JPEG and wrapped as a PDF image; a null
			// bitmap makes compress throw, and the catch turns that into a null return.
			b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			byte a[] = bos.toByteArray();
			bitmap = com.lowagie.text.Image.getInstance(a);
		} catch (Exception e) {
			Log.d(TAG, "Error: " + e.getMessage());
		}
		return bitmap;
	}

	/**
	 * The base class supplies default data: three series of random values at every x position from
	 * 0 to the channel count + 1.
	 */
	protected void prepareData() {
		int numPoints = this.channels.size() + 2;
		int i = 0;

		for (int j = 3; i < j; i++) {
			String series = "Line " + i;
			this.seriesNames.add(series);
		}

		setTitles("Example", "X", "Y");
		i = 0;
		for (int j = this.channels.size(); i < j; i++) {
			this.xLabels.add(String.valueOf(this.channels.get(i)));
		}

		i = this.yMin;
		for (int j = this.yMax; i <= j; i++) {
		}

		// setRange runs before the values are generated, so they fall between 0 and 100 rather
		// than the constructor's -100 to -20.
		setRange(0, this.channels.size() + 2, 0,
				100);

		i = 0;
		for (int j = 3; i < j; i++) {
			TreeMap map = new TreeMap();
			int k = 0;
			for (int l = numPoints; k < l; k++) {
				map.put(Double.valueOf(k),
						Double.valueOf(this.yMin + (this.yMax - this.yMin)
								* Math.random()));
			}
			this.dataPoints.add(map);
		}
	}

	public void setRange(int xMin, int xMax, int yMin,
			int yMax) {
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
	}

	public void setTitles(String title, String xTitle, String yTitle) {
		this.title = title;
		this.xTitle = xTitle;
		this.yTitle = yTitle;
	}

	public void setBand(boolean is24Ghz) {
		// The field points at the shared static list itself, which is what lets is24GHz compare
		// references.
		this.channels = (is24Ghz ? channels24 : channels5);
	}

	/**
	 * This hook is called after the renderer is configured and before the chart view is created;
	 * the base class does nothing here.
	 */
	protected void onChartBuilt() {
	}

	public boolean is24GHz() {
		return this.channels == channels24;
	}

	public String getBandLabel() {
		return is24GHz() ? "2.4 GHz" : "5 GHz";
	}

}
