package com.tornevik.wificonsole.system.survey.css;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tornevik.wificonsole.dialogs.FilterDialog;
import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.Filters;
import com.tornevik.wificonsole.system.FilterListener;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.system.survey.css.cache.CssDataCache;
import com.tornevik.wificonsole.system.scan.SortableAp;
import com.tornevik.wificonsole.system.scan.WifiAp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.a.b_2;

/*
 * CSS Chart: creates and renders a graph view of the RSSI of the selected
 * APs over time, with historical and real time data.
 */

public class CssChart implements FilterListener, CssRefreshListener {

	/** Time stamp of the last record added to the chart view */
	private long lastTimestamp;
	/** Application context */
	private Context context;
	/** Holds references to system filters */
	private Filters apScanner;
	/**
	 * Multi-select spinner to select APs from drop-down (using selective
	 * system filters, like SSID and BSSID)
	 */
	private CssMultiSpinnerSelect apSelector;
	/**
	 * Controls the zooming of the time axis, including zooming to fit all
	 * data
	 */
	private CssZoomController zoomController;
	/** Color coding each BSS with this color for graphs */
	private int[] seriesColors = new int[] { 0xFFDC143C, 0xFF6A5ACD, 0xFF28CB02,
			0xFF800080, 0xFF040950, 0xFFA0522D, 0xFFFF4500, 0xFF681202,
			0xFF6495ED, 0xFF99CC00, 0xFFD2691E, 0xFF556B2F, 0xFFDB7093,
			0xFFB8860B, 0xFF2F4F4F, 0xFF494949 };
	/** Relative layout where to add the graph view */
	private RelativeLayout container = null;
	/** Chart view */
	b_2 chartView;
	/** Renderer of the graph */
	org.a.c.d graph;
	/** Data set to add different series to sets */
	org.a.b.d dataSet;
	/** Data series per BSSID */
	HashMap seriesByName;
	/** Series renderer per BSSID */
	HashMap seriesRenderers;

	/**
	 * Instantiate a new CSS Chart
	 */
	public CssChart(Context context) {
		// Reads MainScreenActivity.appContext, so the main activity must exist before a chart is
		// built. The chart registers on its own Filters instance, so filter changes arrive through
		// onFiltersChanged.
		this.context = context;
		MainScreenActivity appcon = (MainScreenActivity) MainScreenActivity.appContext;

		apScanner = new Filters(appcon.wifiData.activity);

		apScanner.addListener(this);
	}

	/**
	 * Look-up signal value specific to AP in multiple scan, if it exist
	 */
	private int lookupRssi(String key, LinkedHashMap rssiMap) {
		// -100 stands for an AP absent from this scan, so its line drops to that value instead of
		// leaving a gap.
		int rssi = -100;
		if (rssiMap.get(key) != null)
			rssi = ((Integer) rssiMap.get(key)).intValue();

		return rssi;
	}

	/**
	 * build a key using SSID, BSSID for single entry,
	 * 
	 * @param ap
	 *            , Access Point
	 */
	private String buildApKey(WifiAp ap) {
		// Keys look like "Lab---aa:bb:cc:dd:ee:ff". extractBssid splits on the same "---"
		// separator, so both must change together.
		String key = ap.ssid + "---" + ap.bssid;
		return key;
	}

	/**
	 * Build a hash Map with AP info
	 * 
	 * @param survPoint
	 *            , Survey Data Point
	 */
	private LinkedHashMap buildRssiMap(SurveyPoint survPoint) {

		// Keyed by BSSID only, matching the keys of seriesByName. A BSSID seen twice in one point
		// keeps the later level.
		LinkedHashMap rssiList = new LinkedHashMap();

		// filter based on filter-chosen
		ArrayList apFiltered;
		
		apFiltered = apScanner.filterAPs(survPoint.getScans());
		

		for (int i = 0; i < apFiltered.size(); i++) {
			WifiAp ap = (WifiAp) apFiltered.get(i);
			rssiList.put(ap.bssid, ap.level);
		}
		return rssiList;
	}

	/**
	 * Choose different series color,from above color code array
	 */
	private org.a.c.f createSeries(String seriesName) {

		// pick series index to select a color
		int seriesIndex = graph.d();

		org.a.c.f renderer = new org.a.c.f();
		renderer.a(true);
		renderer.a(org.a.a.g.CIRCLE);
		renderer.d(true);
		// Only the first 15 series, indexes 0 to 14, get true here.
		renderer.b(seriesIndex < 15);
		// Colors cycle every 16 series, so the series at index 16 reuses the first color.
		renderer.a(seriesColors[seriesIndex % seriesColors.length]);
		renderer.a(3.0F);
		graph.a(renderer);
		seriesRenderers.put(seriesName, renderer);

		return renderer;
	}

	/**
	 * Extract BSSID from string
	 */
	private String extractBssid(String sspBssid) {

		String bssid = null;
		try {
			// "Lab---aa:bb" gives "aa:bb". Null input, or input without the separator such as the
			// "no AP found" placeholder, returns null, and callers skip it.
			String[] tokens = sspBssid.split("\\---");
			bssid = tokens[1];
		} catch (Exception ex) {

		}
		return bssid;
	}

	/**
	 * Limit the label length to 12 characters, "empty" for no label
	 */
	private String shortenLabel(String value) {

		// Example: "0123456789ABCDEF" becomes "0123456789AB...".
		if ((value == null) || (value.isEmpty())) {
			value = "empty";
		} else if (value.length() > 12)
			value = value.substring(0, 12) + "...";
		return value;
	}

	/**
	 * Reset time to "Now"
	 */
	private void resetToNow() {
		// zoomController is created in initGraph, so this works only after setupChartView.
		lastTimestamp = System.currentTimeMillis();
		zoomController.resetRange(lastTimestamp);
		refreshSeries();
	}

	/**
	 * Check if user is recording live scans
	 */
	private boolean isCollecting() {
		CssSettings settings = CssSettings.getInstance();
		return settings.isRecording();
	}

	/**
	 * Check if user is not recording
	 */
	private boolean isPaused() {
		return !isCollecting();
	}

	/**
	 * Setup filter icon (as per button layout)
	 */
	private void setupFilterIcon() {
		// The buttons live in the container's parent, so setContainer must be given a view already
		// inside that RelativeLayout.
		RelativeLayout container_buttons = (RelativeLayout) this.container
				.getParent();
		ImageView iconFilter = (ImageView) container_buttons
				.findViewById(ResourceIds.cssIconFilter);

		iconFilter.setImageResource(DrawableIds.ic_css_filter);

		iconFilter.setOnClickListener(new FilterClickListener(this));
	}

	/**
	 * Hide the band spinner and its label
	 */
	private void hideBandSpinner() {
		RelativeLayout container_buttons = (RelativeLayout) this.container
				.getParent();
		RelativeLayout conviewSpinner = (RelativeLayout) container_buttons
				.findViewById(ResourceIds.cssGraphViewSpinner);

		Spinner bndSpnnr = (Spinner) conviewSpinner
				.findViewById(ResourceIds.spinnerCssGraphBandSelection);
		TextView bndLbl = (TextView) conviewSpinner
				.findViewById(ResourceIds.txtcssGraphBandSelection);

		bndSpnnr.setVisibility(View.INVISIBLE);
		bndLbl.setVisibility(View.INVISIBLE);
	}

	/**
	 * Setup the AP selector with other information
	 * 
	 */
	private void setupApSelector() {

		// Failures here are only logged, and start() goes on to build the chart regardless.
		try {
			// container
			RelativeLayout container_buttons = (RelativeLayout) this.container
					.getParent();
			// spinner
			this.apSelector = (CssMultiSpinnerSelect) container_buttons
					.findViewById(ResourceIds.multiSpinnerCssGraphcApInfo);
			this.apSelector.addListener(this);
			refreshApList();
		} catch (Exception ex) {
			Log.d("CssChart",
					"Error in CSS for selected APs " + ex.getMessage());
		}

	}

	/**
	 * Refresh AP list based on the filtered APs
	 */
	private ArrayList refreshApList() {

		MainScreenActivity appcon = (MainScreenActivity) MainScreenActivity.appContext;

		ArrayList apList = new ArrayList();

		// list of filtered AP's
		ArrayList apsSrtd = new ArrayList();

		// Build AP list
		ArrayList apFiltered;

		// returns AP's with matching filter(s)
		apFiltered = apScanner.filterAPs(appcon.wifiData.mapResults, false);

		// With a null result, a placeholder without "---" is shown. It never becomes a series, and
		// the empty return makes handleScan report false.
		if (apFiltered != null) {
			// wrap each AP
			for (WifiAp ap : (ArrayList<WifiAp>) apFiltered) {
				SortableAp sortableAp = new SortableAp(ap);
				apsSrtd.add(sortableAp);
			}

			for (int i = 0; i < apsSrtd.size(); i++) {
				apList.add(buildApKey((WifiAp) apsSrtd.get(i)));
			}

			// set Items
			this.apSelector.setItems(apList);
		} else {
			apList.add("no AP found");
			this.apSelector.setItems(apList);

			// notify error on UI
			MainScreenActivity.showToast(appcon.getBaseContext(),
					"Error: no AP found in the filter", Toast.LENGTH_SHORT);
		}

		// set first AP as selected when AP list has elemnt(s)
		if (apsSrtd.size() > 0)
			this.apSelector.setSelection(0);

		return apsSrtd;
	}

	/**
	 * Initialize and add liner chart in parent container
	 */
	private void setupChartView() {
		// createChart must come first, because chartView is only built there.
		createChart();
		this.container.addView(chartView);
	}

	/**
	 * Initialize setup chart data
	 */

	private void createChart() {
		// load historic record, based on selected AP's
		loadHistory();

		// create graph view
		initGraph();

		// chart view object
		this.chartView = org.a.a_2.a(this.context,
				this.dataSet, this.graph, "HH:mm:ss");
	}

	/**
	 * Setup graph structure for CSS i.e. color, size etc
	 */

	private void initGraph() {
		// create graph as group of multiple series
		graph = new org.a.c.d();

		// reset seriesRenderers hash
		this.seriesRenderers.clear();

		// style graph
		styleGraph();

		// Add series
		for (Object key : this.seriesByName.keySet()) {
			// loadHistory must already have filled seriesByName. Each key gets its own renderer,
			// in key order.
			createSeries((String) key);
		}

		// add zoom function
		RelativeLayout container_buttons = (RelativeLayout) this.container
				.getParent();

		// A new zoom controller per graph starts the window again at 60 seconds.
		this.zoomController = new CssZoomController(graph, container_buttons);
	}

	/**
	 * Set graph properties
	 */
	private void styleGraph() {
		graph.e(18.0F);
		graph.a(20.0F);
		graph.b(14.0F);
		graph.c(14.0F);

		// margins
		graph.a(new int[] { 40, 60, 35, 50 });
		// titles
		graph.a("CSS Chart");
		graph.h(10.0F);
		graph.b("Time");
		graph.c("RSSI");
		// RSSI range
		graph.c(-100.0);
		graph.d(-10.0);
		graph.c(Color.BLACK);

		graph.a(true);
		graph.b(Color.rgb(245, 245, 245));
		graph.y(Color.BLACK);

		graph.a(0, Color.BLACK);
		graph.d(Color.BLUE);

		graph.u(Color.rgb(150, 150, 150));
		graph.t(Color.WHITE);

		graph.d(true);

		graph.b(false, false);

		graph.a(false, false);
		graph.e(true);

		// label alignment
		graph.a(Paint.Align.CENTER);
		graph.b(Paint.Align.RIGHT);

		graph.f(true);
		graph.g(true);

		graph.j(false);
		graph.h(5.0F);
	}

	private void detectNewAps() {

		// build set of listed BSSIDs
		HashSet knownAps = new HashSet();
		@SuppressWarnings("unchecked")
		ArrayList<String> currentListOfAps = (ArrayList<String>) this.apSelector
				.getAPsList();
		// Only BSSIDs count as known, so the same BSSID under a different SSID is not added again.
		for (String ssidBssid : currentListOfAps) {
			String bssid = extractBssid(ssidBssid);
			if (bssid != null) {
				knownAps.add(bssid);
			}
		}
		HashSet<String> newRssiMapAps = new HashSet<String>();

		ArrayList<SurveyPoint> allSurveyPoints = ((MainScreenActivity) MainScreenActivity.appContext).wifiData.surveyPoints;

		// apply filter-chosen
		for (SurveyPoint sp : allSurveyPoints) {
			// Only points newer than the last charted one are checked, so each call scans fresh
			// data only.
			if (sp.timestamp > this.lastTimestamp) {
				ArrayList<WifiAp> apFiltered = apScanner.filterAPs(sp
						.getScans());
				for (WifiAp ap : apFiltered) {
					if (!knownAps.contains(ap.bssid)) {
						String ssidBssid = buildApKey(ap);

						// A set, so an AP seen in several new points is added once.
						newRssiMapAps.add(ssidBssid);
						Log.d("CssChart", "detected a new AP: " + ap.bssid);
					}
				}
			}
		}

		// determine whether the current list is empty
		boolean emptyList = currentListOfAps.isEmpty();

		// add new aps to list
		apSelector.addItems(newRssiMapAps);

		// select the first item in list if necessary
		if (emptyList && !newRssiMapAps.isEmpty()) {
			// When the selector was empty, the first new AP is selected and onRefresh creates its
			// series at once.
			this.apSelector.setSelection(0);
			this.onRefresh();
		}
	}

	private void addNewRecords() {

		// Runs first so that APs first seen in these points are already in the selector when
		// records are added.
		this.detectNewAps();

		// add records newer than the last time-stamp
		ArrayList<SurveyPoint> allSurveyPoints = ((MainScreenActivity) MainScreenActivity.appContext).wifiData.surveyPoints;
		SurveyPoint lastSurveyPoint = null;

		List<String> selectedStrings = apSelector.getSelectedStrings();
		// lastSurveyPoint ends as the final list entry, or null when that entry is unplaced and
		// not newer than lastTimestamp. A placed final entry still sets the end time.
		for (int i = 0; i < allSurveyPoints.size(); i++) {
			lastSurveyPoint = allSurveyPoints.get(i);
			// Only unplaced points are charted and cached.
			if (lastSurveyPoint.isUnplaced()) {
				long timestamp = lastSurveyPoint.timestamp;
				if (timestamp > this.lastTimestamp) {
					this.zoomController.onRecordTime(timestamp);
					LinkedHashMap rssiMap = buildRssiMap(lastSurveyPoint);
					Date date = new Date(timestamp);

					for (int j = 0; j < selectedStrings.size(); j++) {
						// use only BSSID
						String ssidBssid = selectedStrings.get(j);
						String bssid = extractBssid(ssidBssid);
						if (bssid != null) {
							int rssi = this.lookupRssi(bssid, rssiMap);

							// Get series for BSS
							org.a.b.c bssInfo = (org.a.b.c) this.seriesByName
									.get(bssid);

							if (bssInfo != null) {
								bssInfo.a(date, rssi);
							}
						}
					}
					// add record to record buffer
					CssDataCache.getInstance().recordSurvey(lastSurveyPoint);
				} else {
					lastSurveyPoint = null;
				}
			}
		}

		// When paused no live data arrives, so the view is fitted to all records instead of
		// following the end.
		if (lastSurveyPoint != null) {
			this.lastTimestamp = lastSurveyPoint.timestamp;
			zoomController.updateEnd(this.lastTimestamp);
			if (this.isPaused()) {
				zoomController.zoomToFit();
			}
		}
	}

	/**
	 * Load historic record for all points, and create different serie
	 */
	private void loadHistory() {
		// get selected series,based on BSS
		List<String> selectedStrings = this.apSelector.getSelectedStrings();

		MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;
		// count bounds the loop over surveyPoints, so it must not exceed that list's size.
		int count = activity.wifiData.getPointCount();

		// clear data set and refresh series per BSS/SSID
		this.dataSet.a();
		this.seriesByName.clear();
		for (int i = 0; i < selectedStrings.size(); i++) {
			String seriesName = (String) selectedStrings.get(i);
			// short-name
			String seriesNameShort = this.shortenLabel(seriesName);

			String bssid = this.extractBssid(seriesName);
			if (bssid != null) {
				org.a.b.c series = new org.a.b.c(seriesNameShort);
				this.dataSet.a(series);
				// Series are keyed by BSSID but labelled with the shortened full key. An entry
				// without a BSSID gets no series.
				this.seriesByName.put(bssid, series);
			}
		}

		if (count > 0) {
			// add records for each point one by one
			ArrayList<SurveyPoint> allSurveyPoints = activity.wifiData.surveyPoints;
			SurveyPoint surveyPoint = null;

			for (int ind = 0; ind < count; ind++) {
				surveyPoint = allSurveyPoints.get(ind);
				if (surveyPoint.isUnplaced()) {
					long surveyPointTimestamp = surveyPoint.timestamp;
					Date surveyPointDate = new Date(surveyPointTimestamp);

					LinkedHashMap rssiMap = this.buildRssiMap(surveyPoint);

					int serieCount = selectedStrings.size();

					if (serieCount > 0) {
						for (int j = 0; j < selectedStrings.size(); j++) {
							String seriesName = selectedStrings.get(j);
							String bssid = this.extractBssid(seriesName);
							// bssid may be null here. The lookup then gives -100 and no series
							// matches, so nothing is added.
							int rssi = this.lookupRssi(bssid, rssiMap);
							// Get series for BSS
							org.a.b.c bssInfo = (org.a.b.c) this.seriesByName
									.get(bssid);

							if (bssInfo != null) {
								bssInfo.a(surveyPointDate, rssi);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Refresh series, and reload records for new series, based on selections
	 */
	private void restartChart() {
		// Zero makes addNewRecords replay every unplaced point once the series are refreshed.
		this.lastTimestamp = 0;
		this.refreshSeries();
		this.addNewRecords();
	}

	/**
	 * Refresh series
	 */
	private void refreshSeries() {

		for (Object key : this.seriesByName.keySet()) {
			org.a.b.c series = (org.a.b.c) this.seriesByName
					.get(key);
			if (series != null) {
				series.d();
			}
		}
	}

	/**
	 * Show the filter dialog
	 */
	final void exportData() {
		FilterDialog fd = new FilterDialog(this.apScanner);
		fd.showFilterDialog(this.context);
	}

	/**
	 * Start CSSchart
	 */
	public void start() {
		// explicitly set last time-stamp to 0
		this.lastTimestamp = 0;

		// Fresh containers on each start, so a restarted chart keeps no old series.
		this.dataSet = new org.a.b.d();
		this.seriesByName = new HashMap();
		this.seriesRenderers = new HashMap();

		// hide band spinner
		this.hideBandSpinner();

		// setup icon as per button layout
		this.setupFilterIcon();

		// initialize AP Selector
		this.setupApSelector();

		// add chart
		this.setupChartView();

		// Needs the zoom controller made in setupChartView. setupApSelector must run before that,
		// because loadHistory reads the selector.
		if (this.isCollecting())
			this.resetToNow();

	}

	/**
	 * Set Container to add view
	 */
	public void setContainer(RelativeLayout container) {
		this.container = container;
	}

	/**
	 * Filter changes rebuild the AP list through handleScan, and its result is ignored here.
	 */
	@Override
	/**
	 * Implement call back for on-filter-changed, based on interface
	 */
	public void onFiltersChanged(Filters filters) {
		handleScan(filters);
	}

	/**
	 * Schedule refresh on UI
	 */
	public void scheduleRefresh() {
		// add new records, and refresh UI
		this.addNewRecords();

		// Records are added on the calling thread, but the view is redrawn on the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new RefreshRunnable(this));

	}

	/**
	 * Called when an updated scan is proceesed based on Filters set by user
	 */
	public boolean handleScan(Filters filters) {
		ArrayList apsSrtd = this.refreshApList();

		// Select all APs when filter(s) are set
		if (!filters.isSsidUnset()) {
			// A set SSID filter selects every matching AP. With no SSID filter, the first-item
			// selection from refreshApList stays.
			this.apSelector.selectAll();
		}

		// return true only when AP's exist based on filters
		boolean f;
		// False when the filter left no AP, including the null-list case.
		f = !apsSrtd.isEmpty();

		return f;
	}

	/**
	 * Get container used for drawing view
	 */
	public RelativeLayout getContainer() {
		return container;
	}

	@Override
	/**
	 * Handle UI events
	 */
	public void onRefresh() {
		// A live view of seriesByName's keys, so series added below appear in it too. They are
		// selected, so they are never removed.
		Set seriesNameSet = this.seriesByName.keySet();
		List selectedStrings = this.apSelector.getSelectedStrings();

		// Create a set of selected BSSs
		Set selectedBssidSet = new HashSet();

		for (int i = 0; i < selectedStrings.size(); i++) {
			String seriesName = (String) selectedStrings.get(i);
			String bssid = this.extractBssid(seriesName);

			if (bssid != null) {
				// Keep a "short" version
				String seriesNameShort = this.shortenLabel(seriesName);

				selectedBssidSet.add(bssid);
				if (!seriesNameSet.contains(bssid)) {
					org.a.b.c series = new org.a.b.c(
							seriesNameShort);
					this.dataSet.a(series);
					this.seriesByName.put(bssid, series);
					this.createSeries(bssid);
				}
			}
		}

		// Now determine the obsolete series
		for (String seriesName : (Set<String>) seriesNameSet) {
			if (!selectedBssidSet.contains(seriesName)) {
				org.a.b.c series = (org.a.b.c) this.seriesByName
						.get(seriesName);
				org.a.c.f renderer = (org.a.c.f) this.seriesRenderers
						.get(seriesName);
				if ((series != null) && (renderer != null)) {
					// Removal is posted to the main thread rather than done here. Removing map
					// entries while iterating this key set would throw
					// ConcurrentModificationException.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new SeriesRemover(this, seriesName, renderer,
							series));
				}
			}
		}
		// When paused, the chart is rebuilt from history so new series get past data. While
		// recording, new series fill only from incoming records.
		if (this.isPaused()) {
			restartChart();
		}

	}

}
