/*
 * Charts throughput and call capacity, in total and per access point, fetched from a server. The
 * start button toggles between startAuditing, which asks the server to begin, loads the AP list
 * and builds one history buffer per AP and metric, and stopAuditing, which ends the run and
 * cancels the keep-alive timer. addDataToSeries stores each fetched sample in those buffers and
 * plots the one matching selectedAp and selectedMetric at pointIndex, while selectAp and
 * selectMetric redraw from the buffers through refreshSeries. Chart state is mostly rebuilt as
 * initRenderer, initDataset, resetSeriesStyle, rebuildChart; onResume skips initRenderer and
 * reuses the renderer made in onCreate.
 */
package com.tornevik.wificonsole.library;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.tornevik.wificonsole.util.BoundedBuffer;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.HttpPostHandler;
import com.tornevik.wificonsole.util.KeepAliveTask;
import com.tornevik.wificonsole.util.User;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.a.a_2;
import org.a.b_2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WiFiConsoleActivity extends Activity implements View.OnClickListener{

	Spinner apSpinner, metricSpinner;
	Button clearButton, pauseButton, selectButton, snapshotButton, startButton, startRecordingButton;

	private b_2 chartView;
	private org.a.b.d dataset = null;
	private org.a.c.d renderer = null;
	/**
	 * Start at 25 and 40 and are only ever widened, by expandRange; initRenderer, refreshSeries
	 * and addDataToSeries pass them to the renderer, so a range widened by earlier data carries
	 * into each new renderer.
	 */
	private double yMin=25, yMax= 40;
	/**
	 * Position of the next plotted sample: reset to 0 by startAuditing, left at the buffer size by
	 * refreshSeries, and advanced once at the end of each addDataToSeries call.
	 */
	private int pointIndex = 0;
	private org.a.b.e series = null;
	boolean started=true;
	int index = 0;
	/**
	 * 0 while auditing and 1 otherwise; Clear is refused while it is 0, and onDestroy and
	 * onSaveInstanceState set it back to 1.
	 */
	int recordState = 1;
	/**
	 * Backs the AP spinner: it starts with All, and each loaded AP list is appended without
	 * clearing earlier entries.
	 */
	final List<String> apSpinnerItems = new ArrayList<String>();
	final List<String> metricSpinnerItems = new ArrayList<String>();
	private List<String> apNames;
	List<String> seriesTitles;
	private String selectedAp;
	private String selectedMetric;
	String sessionId = null;
	private String logTag = "WiFiConsoleActivity";
	private String serverUrl;
	/**
	 * Keyed by AP name or Total, a space, then the metric, such as Total Throughput; null until
	 * startAuditing has loaded the AP list.
	 */
	Map<String, BoundedBuffer> titleVsData;
	/**
	 * Runs keep-alive tasks on a daemon thread named Beacon; a java.util.Timer cannot schedule
	 * again once cancelled, which is why a new one is made before each start.
	 */
	Timer beaconTimer = new Timer("Beacon", true);
	

	/**
	 * Widens yMin or yMax to keep a 5-unit margin around value. With yMin 25 and yMax 40: 27 is
	 * below 30, so yMin becomes 22; 38 is above 35, so yMax becomes 43; 30 leaves both unchanged.
	 */
	private void expandRange(double value) {
		final double offset = 5.0;
		if(value < (yMin+offset)) {
			yMin = value - offset;
		}
		if(value > (yMax-offset)) {
			yMax = value + offset;
		}
	}
	
	/**
	 * Position 0 maps to Total and position n to apNames entry n-1, matching the spinner's leading
	 * All entry; the series is rebuilt only when the choice changes.
	 */
	final void selectAp(int position) {
		String m = "Total";
		if(position == 0) {
		}
		else {
			m = apNames.get(position-1);
		}
		if(!m.equals(selectedAp)) {
			selectedAp = m;
			refreshSeries();
			}
	}

	/**
	 * Position 0 maps to Throughput and any other position to Call Capacity; joined with
	 * selectedAp this forms the titleVsData key, e.g. Total Call Capacity.
	 */
	final void selectMetric(int position) {
		String m = "Throughput";
		if(position == 0) {
		}
		else {
			m = "Call Capacity";	
		}
		if(!m.equals(selectedMetric)) {
			selectedMetric = m;
			refreshSeries();
			}
	}
	
	/**
	 * The servlet URL is read from ConfigDatabase on the first call and cached. Returns the parsed
	 * response, or null when the post returns null or an IO or JSON error occurs; errors are only
	 * printed.
	 */
	final JSONObject fetchData() {
		JSONObject json = null;
		
		if(serverUrl == null) {
			serverUrl = ConfigDatabase.getInstance().getUserInfo().getServletUrl();
		}
		Map<String, String> mapParams = new HashMap<String, String>();
		// Uses the session id from the launching intent, as getaplist does, while startgetdata and
		// stopgetdata send the one stored in ConfigDatabase.
		mapParams.put("sessionId", sessionId);
		try {
			String response;
			response = HttpPostHandler.post(serverUrl, "fetchdata", mapParams);
			if (response != null) {
				JSONObject subJson = new JSONObject(response);
				json = subJson;
			} 
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

// GET DATA BUTTON STARTS HERE
	
	private void startAuditing() {
		beaconTimer.cancel();
		beaconTimer = new Timer("Beacon", true);
		beaconTimer.scheduleAtFixedRate(new KeepAliveTask(beaconTimer), 0, 4000);
		User userInfo = ConfigDatabase.getInstance().getUserInfo();
		System.out.println("Starting..username:" + userInfo.getUsername()
				+ ", url:" + userInfo.getServletUrl());
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("sessionId", userInfo.getSessionId());

		String response = null;
		String url = userInfo.getServletUrl();
		try {
			response = HttpPostHandler.post(url, "startgetdata", mapParams);
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("response1:" + response);
		// Failures are only reported here; onClick still switches the button text to Stop Auditing
		// and sets recordState to 0 once this returns.
		if (response == null) {
			Toast.makeText(getApplicationContext(),
					"Error while starting get data", Toast.LENGTH_LONG).show();
		} else {

			JSONObject json;
			try {
				json = new JSONObject(response);
				// A missing success or error key throws JSONException, which the outer catch only
				// prints.
				if (json.getString("success").equalsIgnoreCase("true")) {
					Toast.makeText(getApplicationContext(),
							"Started auditing", Toast.LENGTH_SHORT).show();
					// Now we can start getting ap list

					try {
						// Waits 2000 ms on the calling thread before requesting the AP list; an
						// interruption is ignored.
						Thread.sleep(2000);
					} catch (Exception e) {
					}
					try {
						Map<String, String> mapParams5 = new HashMap<String, String>();
						mapParams5.put("sessionId", sessionId);
						String response5 = HttpPostHandler.post(url, "getaplist", mapParams5);
						Log.i(logTag, "getaplist response:" + response5);
						if (response5 != null) {
							JSONObject json1 = new JSONObject(response5);
							if (json1.getString("success").equalsIgnoreCase(
									"true")) {
								JSONArray apList = json1.getJSONArray("apList");
								
								apNames = new ArrayList<String>();
								
								// Two total titles come first, then two per AP: for APs A and B
								// this gives Total Throughput, Total Call Capacity, A Throughput,
								// A Call Capacity, B Throughput, B Call Capacity.
								seriesTitles = new ArrayList<String>();
								seriesTitles.add("Total Throughput");
								seriesTitles.add("Total Call Capacity");
								
								for (int i = 0; i < apList.length(); i++) {
									String name = apList.getString(i);
									apNames.add(name);
									seriesTitles.add(name + " Throughput");
									seriesTitles.add(name + " Call Capacity");
								}
								// Fresh buffers, each constructed with maxPoints 50, replace any
								// from an earlier run, so older history is dropped.
								titleVsData = new HashMap<String, BoundedBuffer>();
								final int maxPoints = 50;
								for (String s : seriesTitles) {
									titleVsData.put(s, new BoundedBuffer(maxPoints));
								}
								addApNames(apNames);

								Log.i(logTag, "Building renderer");
								// Renderer, dataset and style must exist before rebuildChart,
								// which hands dataset and renderer to the new chart view; the
								// dataset's title is the current selection.
								initRenderer();

								Log.i(logTag, "initting xy dataset. titles.size:" + seriesTitles.size());
								initDataset(selectedAp + " " + selectedMetric);
								
								Log.i(logTag, "initting xy renderers");
								resetSeriesStyle();

								rebuildChart();

								// Samples of the new run are plotted from position 0.
								pointIndex = 0;
								
								chartView.d();

							} else {
								// An error mentioning expired gets a prompt to log in again; any
								// other error text is shown as it is.
								if (json1.getString("error")
										.contains("expired")) {
									Toast.makeText(
											getApplicationContext(),
											"Your session has expired. Please login again.",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),
											json1.getString("error"),
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"Ap List couldn't be obtained.",
									Toast.LENGTH_SHORT).show();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							json.getString("error"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Posts stopgetdata with the stored session id and reports the reply; the keep-alive timer is
	 * cancelled whatever the outcome.
	 */
	private void stopAuditing() {
		User userInfo = ConfigDatabase.getInstance().getUserInfo();
		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("sessionId", userInfo.getSessionId());

		String response = null;
		String url = userInfo.getServletUrl();
		try {
			response = HttpPostHandler.post(url, "stopgetdata", mapParams);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (response == null) {
			Toast.makeText(getApplicationContext(),
					"Error while stopping get data", Toast.LENGTH_LONG).show();
		} else {

			JSONObject json;
			try {

				json = new JSONObject(response);
				if (json.getString("success").equalsIgnoreCase("true")) {
					Toast.makeText(getApplicationContext(),
							"Stopped auditing", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),
							json.getString("error"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		beaconTimer.cancel();
	}
	
// STOP BUTTON ENDS HERE
	
	private void refreshSeries() {
		// Redraws the chart from the buffered history of the current selection into a fresh
		// renderer, dataset and style, with x labels formatted as HH:mm:ss.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss"); 
		initRenderer();
		initDataset(selectedAp + " " + selectedMetric);
		
		resetSeriesStyle();

		BoundedBuffer buffy = titleVsData.get(selectedAp + " " +selectedMetric);
		
		// The loop runs on the field pointIndex, so it ends equal to the buffer size: 12 buffered
		// points leave it at 12, and the next sample from addDataToSeries is plotted at 12.
		for (pointIndex=0; pointIndex < buffy.getSize(); pointIndex++) {
			Object o = buffy.getItem(pointIndex);
			// addDataToSeries stores only TimedValue items in the buffers, so the cast matches.
			TimedValue tv = (TimedValue) o;
			series.a(pointIndex, tv.value);
			renderer.a(pointIndex, formatter.format(tv.time));
			expandRange(tv.value);
		}
		// Applied after the loop because expandRange may have widened the range that initRenderer
		// already set.
		renderer.d(yMax);
		renderer.c(yMin);
		
		rebuildChart();
	}
	
	/**
	 * Creates a new chart view from the current dataset and renderer and makes it the only child
	 * of the chart1 layout, full width and 450 pixels high.
	 */
	private void rebuildChart() {
	    LinearLayout layout = (LinearLayout) findViewById(ResourceIds.chart1);
		
		chartView = a_2.a(WiFiConsoleActivity.this, dataset, renderer);
		
		layout.removeAllViews();
		layout.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 450));
		layout.requestLayout();
		chartView.d();
	}
	
	public void startUpdates() {
		try {
			// new Handler() binds to the calling thread's looper; called from onCreate, the
			// runnable runs on the main thread after onCreate returns, by which time selectedAp
			// and selectedMetric are set.
			new Handler().post(new PollStarterRunnable(this));
		} catch(Exception e) {
			System.out.println("Exception is " + e.getMessage());
		} catch(ExceptionInInitializerError e1) {
			System.out.println("Exception is 111" + e1.getMessage());
		}
	}

	/**
	 * Replaces dataset and series with one empty series titled initialTitle, so earlier plotted
	 * points are no longer shown.
	 */
	protected void initDataset(String initialTitle) {
		dataset = new org.a.b.d();
		series = new org.a.b.e(initialTitle);
		dataset.a(series);
	}

	/**
	 * A null list is ignored; otherwise the names are appended and the spinner gets a new adapter.
	 */
	public void addApNames(List<String> names) {
		if (names != null) {
			apSpinnerItems.addAll(names);
			populateApSpinner();
		}
	}

	/**
	 * Expects a stats array whose items hold total throughput, total call capacity, timestamp and
	 * an aps array of name, throughput and call capacity; a missing key throws JSONException to
	 * the caller. Each AP name must be one loaded by startAuditing, because its buffers are looked
	 * up by name.
	 */
	protected void addDataToSeries(JSONObject data) throws JSONException{
		
		Log.d(logTag, "addDataToSeries data:" + data.toString());
		JSONArray stats = data.getJSONArray("stats");
		Log.d(logTag, "addDataToSeries stats:" + stats.toString());
		
		// formatter parses the server's 12-hour timestamps with AM/PM; df formats the 24-hour axis
		// labels.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy hh:mm:ss a"); 
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		
		for (int i = 0; i < stats.length(); i++) {
			Date d = null;
			JSONObject stat = stats.getJSONObject(i);
			Log.d(logTag, "addDataToSeries stat:" + stat.toString());
			double totalThroughputMbps = stat.getDouble("total throughput");
			double totalCallCapacity = stat.getDouble("total call capacity");
			String rawDate = stat.getString("timestamp");
			try {
				Log.i(logTag, "rawDate:" + rawDate);
				// The text after the last space is dropped before parsing, so the input must carry
				// one extra token after the AM/PM marker. Without it the marker itself is cut and
				// parsing fails, and the current time is used instead.
				if(rawDate.lastIndexOf(' ')>0) {
					rawDate = rawDate.substring(0, rawDate.lastIndexOf(' ')).trim();
				}
				d = formatter.parse(rawDate);
			} catch (ParseException e) {
				e.printStackTrace();
				d = new Date();
			}
			
			Log.i(logTag, "addDataToSeries: titleVsData:" + titleVsData);
			// Every sample is buffered for all series but only the selected one is plotted, so a
			// later change of selection can redraw from the buffers.
			titleVsData.get("Total Throughput").add(new TimedValue(this, d, totalThroughputMbps));
			titleVsData.get("Total Call Capacity").add(new TimedValue(this, d, totalCallCapacity));
			
			if(selectedAp.equals("Total") && selectedMetric.equals("Throughput")) {
				series.a(pointIndex, totalThroughputMbps);
				expandRange(totalThroughputMbps);
			} else if(selectedAp.equals("Total") && selectedMetric.equals("Call Capacity")) {
				series.a(pointIndex, totalCallCapacity);
				expandRange(totalCallCapacity);
			}
			// Every stat in one call uses the same pointIndex, since pointIndex advances only
			// after the loop.
			renderer.a(pointIndex, df.format(d));

			JSONArray aps = stat.getJSONArray("aps");
			for (int j = 0; j < aps.length(); j++) {
				JSONObject ap = aps.getJSONObject(j);
				String name = ap.getString("name");
				double throughputMbps = ap.getDouble("throughput");
				double callCapacity = ap.getDouble("call capacity");
				titleVsData.get(name + " Throughput").add(new TimedValue(this, d, throughputMbps));
				titleVsData.get(name + " Call Capacity").add(new TimedValue(this, d, callCapacity));
				
				if(selectedAp.equals(name) && selectedMetric.equals("Throughput")) {
					series.a(pointIndex, throughputMbps);
					expandRange(throughputMbps);
				} else if(selectedAp.equals(name) && selectedMetric.equals("Call Capacity")) {
					series.a(pointIndex, callCapacity);
					expandRange(callCapacity);
				}
			}
			chartView.d();
		}

		renderer.d(yMax);
		renderer.c(yMin);
		// Passes pointIndex + 2, e.g. 7 when this call plotted at 5, before pointIndex moves on.
		renderer.b((double) (pointIndex + 2));
		pointIndex++;
		

	}

	/**
	 * A new adapter over the live list each time, so it shows every item added so far.
	 */
	public void populateApSpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, apSpinnerItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		apSpinner.setAdapter(adapter);
		apSpinner.invalidate();
	}

	public void populateMetricSpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, metricSpinnerItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		metricSpinner.setAdapter(adapter);
	}

	/**
	 * Entry 0 of each spinner, All and Traffic Load, is what selectAp and selectMetric map to
	 * Total and Throughput.
	 */
	public void addDefaultItems() {
		apSpinnerItems.add("All");
		
		metricSpinnerItems.add("Traffic Load");
		metricSpinnerItems.add("Call Capacity");
	}

	/**
	 * A new renderer on each call; the current yMax and yMin are applied so a range widened by
	 * earlier data carries over.
	 */
	protected void initRenderer() {
		renderer = new org.a.c.d();
		renderer.q(Color.TRANSPARENT);
		renderer.s(10);
		renderer.d(true);
	    renderer.a(Paint.Align.RIGHT);
	    renderer.b(Paint.Align.RIGHT);
	    renderer.i(false);
		renderer.h(false);
		renderer.e(16f);
		renderer.a(20f);
		renderer.b(15f);
		renderer.c(12f);
		renderer.f(5f);
		renderer.d(yMax);
		renderer.c(yMin);

		renderer.a(0.0);
		renderer.c(Color.WHITE);
		renderer.c("(Mbps)");
		renderer.b("Time");
		renderer.a(new int[]{20, 30, 15, 20});
	}

	/**
	 * Reads renderer directly, so initRenderer must have run at least once before; onResume relies
	 * on the renderer made in onCreate.
	 */
	protected void resetSeriesStyle() {
		for (org.a.c.c r : renderer.e())
			renderer.b(r);

		org.a.c.f seriesRender = new org.a.c.f();
		seriesRender.a(Color.WHITE);
		seriesRender.a(org.a.a.g.CIRCLE);
		renderer.a(seriesRender);
	}
	
	@Override
	public void onClick(View view) {
		// The start button's own text holds the toggle state: Start Auditing starts and flips it,
		// any other text stops. Exceptions from any branch are logged and shown as a toast.
		try {
			if (view.getId() == ResourceIds.btn_clear) {
				if(recordState == 0)
				{
					Toast.makeText(getApplicationContext(), "Please, first stop recording.", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Rebuilds an empty chart titled No Data; the buffers in titleVsData are kept.
					initRenderer();

					initDataset("No Data");
					
					resetSeriesStyle();

					rebuildChart();
				}
			}
			else if (view.getId() == ResourceIds.btn_pause) {
				Toast.makeText(getApplicationContext(), "Pause Recording Button is Selected", Toast.LENGTH_LONG).show();
			} else if(view.getId() == ResourceIds.btn_start) {
				if(startButton.getText().equals("Start Auditing")) {
					startButton.setText("Stop Auditing");
					startAuditing();
					recordState = 0;
				}
				else {
					startButton.setText("Start Auditing");
					stopAuditing();
					recordState = 1;
				}	
			} else if (view.getId() == ResourceIds.btn_start_recording) {
				
			} else if (view.getId() == ResourceIds.btn_snapshot) {
				Toast.makeText(getApplicationContext(), "Snapshot Button is Selected", Toast.LENGTH_LONG).show();
			} else if (view.getId() == ResourceIds.btn_select) {
				Toast.makeText(getApplicationContext(), "Select Button is Selected", Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception ex) {
			Log.e(logTag, "onClick failed", ex);
			Toast.makeText(getApplicationContext(), "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("Coming in onconfig change ");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity must be started with extras carrying sessionId, since getExtras is used
		// without a null check.
		Bundle bundle = getIntent().getExtras();
		sessionId = bundle.getString("sessionId");
		setContentView(LayoutResources.main);
		
		int[] idValues = new int[] { 1, 2, 3, 4, 5, 6, 7 };
		int [] ids=new int[16];
		for (int i = 1; i < 16; i++) {
			ids[i] = i;
		}

		clearButton = (Button) findViewById(ResourceIds.btn_clear);
		apSpinner = (Spinner) findViewById(ResourceIds.sp1);
		metricSpinner = (Spinner) findViewById(ResourceIds.sp2);
		pauseButton = (Button) findViewById(ResourceIds.btn_pause);
		selectButton = (Button) findViewById(ResourceIds.btn_select);
		snapshotButton = (Button) findViewById(ResourceIds.btn_snapshot);
		startButton = (Button) findViewById(ResourceIds.btn_start);
		startRecordingButton = (Button) findViewById(ResourceIds.btn_start_recording);
		
		clearButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		snapshotButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		startRecordingButton.setOnClickListener(this);
		
		addDefaultItems();
		populateApSpinner();
		populateMetricSpinner();
		apSpinner.setOnItemSelectedListener(new ChannelSpinnerListener(this));
		metricSpinner.setOnItemSelectedListener(new BandSpinnerListener(this));
		
		apSpinner.setSelection(0);
		metricSpinner.setSelection(0);
		
		// The renderer is made here because onResume, which follows onCreate, builds the first
		// chart without calling initRenderer.
		initRenderer();
		startUpdates();
		selectedAp = "Total";
		selectedMetric = "Throughput";
		
		// Sends a keep-alive immediately and then every 4000 ms on a daemon thread. The timer is
		// cancelled by stopAuditing and onDestroy, and replaced when auditing starts.
		beaconTimer.scheduleAtFixedRate(new KeepAliveTask(beaconTimer), 0, 4000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		beaconTimer.cancel();
		recordState = 1;
	}
	
	/**
	 * Both orientation branches act the same: the first resume builds an empty No Data chart,
	 * later ones reuse chartView and only call d() on it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(chartView == null) {
				initDataset("No Data");
				
				resetSeriesStyle();

				rebuildChart();
			} else {
				chartView.d();
			}

		} else {
			if(chartView == null) {
				initDataset("No Data");
				
				resetSeriesStyle();

				rebuildChart();
			} else {
				chartView.d();
			}
		}

	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    // Stores the orientation under Orientation and resets recordState to 1, as onDestroy does.
	    savedInstanceState.putInt("Orientation", getResources().getConfiguration().orientation);
		recordState = 1;
		System.out.println("Coming in onconfig change 000000");
	}

}
