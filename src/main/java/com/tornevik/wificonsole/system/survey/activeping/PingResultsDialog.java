/*
 * Shows the live ping survey window: the current PingSettings values, a Latest table and an
 * Average table, a status line and a set of buttons. Each button is wired to a listener object
 * that is given this instance. The class keeps one shared instance, rebuilt when
 * MainScreenActivity.appContext no longer matches the stored activity, and it reads results from
 * the ActivePingSurvey singleton. Starting a test resets the results and launches a
 * SurveyResultTask in the background. It also disables the setting, save and open buttons until
 * onTestFinished or stopTest enables them again. show() must run before any refresh or test
 * method, because those use the dialog and views it creates.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.report2.ReportDialog;
import com.tornevik.wificonsole.system.report2.SurveyPdfWriter;

public class PingResultsDialog {
	/**
	 * Column titles shared by both tables; the fourth cell joins packet loss and jitter as
	 * "loss/jitter".
	 */
	private final String[] rowLabels = { "Min RoundTrip Time (ms)", "Max RoundTrip Time (ms)", "Avg RoundTrip Time (ms)", "Packet Lost (%)/Jitter(ms)"};
	MainScreenActivity activity;
	PingSettings config;
	protected ActivePingSurvey result;
	/**
	 * Guard that stops refreshIfChanged from re-entering a refresh already in progress.
	 */
	private boolean updating;
	private TextView hostTitle;
	private TextView hostText;
	private TextView packetSizeTitle;
	private TextView packetSizeText;
	private TextView sendTitle;
	private TextView sendText;
	private TextView receiveTitle;
	private TextView receiveText;
	private TextView statsTitle;
	private TextView accumulatedTitle;
	private TextView resultsStatsText;
	protected TableLayout statsTable;
	protected TableLayout accumulatedTable;
	ToggleButton startStopButton;
	protected Dialog dialog;
	/**
	 * Shared instance returned by getInstance; replaced when isStale reports a different activity.
	 */
	private static PingResultsDialog instance;
	private PingTask pingTask;
	
	/**
	 * Casts the context to MainScreenActivity, so any other context type throws
	 * ClassCastException.
	 */
	protected PingResultsDialog(Context context) {
		activity = (MainScreenActivity) context;
		config = PingSettings.getInstance();
		result = ActivePingSurvey.getInstance();
		
		updating = false;
	}

	private TextView createLabel(TextView label) {
		// Styles a header cell with a light blue background, dark blue centred text and a width of
		// 150 pixels.
		label.setBackgroundColor(Color.rgb(210, 231, 252));
		label.setPadding(5, 10, 5, 10);
		label.setWidth(150);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.rgb(1, 55, 109));
		return label;
	}

	private TextView createValue(TextView value, int backgroundColor, int textColor) {
		value.setBackgroundColor(backgroundColor);
		value.setPadding(7, 15, 7, 15);
		value.setGravity(Gravity.CENTER);
		value.setTextColor(textColor);
		return value;
	}

	/**
	 * Creates the instance on first use from MainScreenActivity.appContext, and creates a new one
	 * whenever isStale sees that appContext has changed.
	 */
	public static PingResultsDialog getInstance() {
		if (instance == null || instance.isStale()) {
			Context context = MainScreenActivity.appContext;
			instance = new PingResultsDialog(context);
		}

		return instance;
	}

	/**
	 * Looks up the settings labels and values in the dialog and fills them from config. The
	 * content view must already be set, otherwise findViewById returns null and setText throws.
	 */
	void bindDialogViews(Dialog dialog) {
		hostTitle = (TextView) dialog.findViewById(ResourceIds.activePingHostTitle);
		hostTitle.setText("Ping IP :");
		
		hostText = (TextView) dialog.findViewById(ResourceIds.activePingHost);
		hostText.setText(config.getHost());

		packetSizeTitle = (TextView) dialog.findViewById(ResourceIds.activePingPacketSizeTitle);
		packetSizeTitle.setText("Buffer Size (Byte) :");
		
		packetSizeText = (TextView) dialog.findViewById(ResourceIds.activePingPacketSize);
		packetSizeText.setText(config.getBufferSize());

		sendTitle = (TextView) dialog.findViewById(ResourceIds.activePingSendTitle);
		sendTitle.setText("No. of Echo :");
		
		sendText = (TextView) dialog.findViewById(ResourceIds.activePingSend);
		sendText.setText(config.getEchoCount());

		receiveTitle = (TextView) dialog.findViewById(ResourceIds.activePingReceiveTitle);
		receiveTitle.setText("Time Out (ms) :");
		
		receiveText = (TextView) dialog.findViewById(ResourceIds.activePingReceive);
		receiveText.setText(config.getTimeout());

		resultsStatsText = (TextView) dialog.findViewById(ResourceIds.activePingResultsStatsText);
		// The status line starts with the survey's running stats, which PingTask sets to each ping
		// output line as it reads it.
		resultsStatsText.setText(result.getRunningStats());
	}

	/**
	 * Creates a new non-cancelable dialog on every call, binds views and listeners and fills the
	 * tables. The dialog is shown only while the activity is not finishing, and this instance is
	 * returned for chaining.
	 */
	public PingResultsDialog show() {
		dialog = new Dialog(activity);
		dialog.setContentView(LayoutResources.wificonsole_dlg_active_survey_ping_results);
		dialog.setTitle("Active Survey by Ping");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		bindDialogViews(dialog);

		// get reference to content views
		statsTitle = (TextView) dialog.findViewById(ResourceIds.activePingStatsTableTitle);
		statsTitle.setText("Latest");
		statsTable = (TableLayout) dialog.findViewById(ResourceIds.activePingResultsStatsTable);
		accumulatedTitle = (TextView) dialog.findViewById(ResourceIds.activePingAccumulatedTableTitle);
		accumulatedTitle.setText("Average");
		
		accumulatedTable = (TableLayout) dialog.findViewById(ResourceIds.activePingResultsAccumulatedTable);
		
		// button callbacks
		((Button) dialog.findViewById(ResourceIds.btnPingSetting)).setOnClickListener(new SettingClickListener(this));
		((Button) dialog.findViewById(ResourceIds.btnPingOpen)).setOnClickListener(new StartClickListener(this));
		((Button) dialog.findViewById(ResourceIds.btnPingSave)).setOnClickListener(new StopClickListener(this));

		startStopButton = (ToggleButton) dialog.findViewById(ResourceIds.btnPingStartStop);
		startStopButton.setOnCheckedChangeListener(new ToggleCheckListener(this));

		((Button) dialog.findViewById(ResourceIds.btnPingCancel)).setOnClickListener(new ResetClickListener(this));

		// fill and display the panel
		refreshViews();

		// The views are bound even when showing is skipped, so later refreshes still find them;
		// the window width is set to 675 pixels.
		if (!activity.isFinishing()) {
			WindowManager.LayoutParams lpwind = dialog.getWindow().getAttributes();
			lpwind.width = 675;
			dialog.getWindow().setAttributes(lpwind);
			
			dialog.show();
		}

		return this;

	}

	/**
	 * Rereads the settings text and redraws the tables unless a refresh is already under way.
	 * updating is reset only if neither step throws.
	 */
	void refreshIfChanged() {
		if (!updating) {
			updating = true;
			updateConfigText(config);
			refreshViews();
			updating = false;
		}
	}
	
	/**
	 * Clears both tables before refilling, otherwise each call would append another header row and
	 * data row.
	 */
	void refreshViews() {
		statsTable.removeAllViews();
		accumulatedTable.removeAllViews();
		fillStatsTable();
		fillAccumulatedTable();
		resultsStatsText.setText(result.getRunningStats());
		
	}

	void updateConfigText(PingSettings config) {
		hostText.setText(config.getHost());
		 packetSizeText.setText(config.getBufferSize());
		 sendText.setText(config.getEchoCount());
		receiveText.setText(config.getTimeout());
	}

	/**
	 * Adds an empty transparent cell with 5-pixel padding between neighbouring cells.
	 */
	private void addSpacer(TableRow row) {
		TableRow.LayoutParams param = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
		TextView tvSpacer = new TextView(activity);
		tvSpacer.setBackgroundColor(Color.TRANSPARENT);
		tvSpacer.setPadding(5, 5, 5, 5);
		tvSpacer.setGravity(Gravity.LEFT);
		row.addView(tvSpacer, param);
	}

	/**
	 * Adds one row of styled labels with a spacer between each pair, so n labels give 2n-1 views;
	 * the four rowLabels give seven.
	 */
	protected TableRow addHeaderRow(String[] labels, TableLayout table) {
		TableRow.LayoutParams param = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
		TableRow row = new TableRow(activity);
		for (int i = 0; i < labels.length; i++) {
			TextView label = new TextView(activity);
			label.setText(labels[i]);
			label = createLabel(label);
			row.addView(label, param);
			if (i < labels.length - 1) {
				addSpacer(row);
			}
		}
		table.addView(row);
		return row;
	}

	/**
	 * Same layout as addHeaderRow, with the values on a pale background in the given text colour.
	 */
	protected TableRow addDataRow(String[] values, TableLayout table, int textColor) {
		TableRow.LayoutParams param = new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
		TableRow row = new TableRow(activity);
		int bgColor = Color.rgb(241, 246, 251);
		for (int i = 0; i < values.length; i++) {
			TextView value = new TextView(activity);
			value = createValue(value, bgColor, textColor);
			value.setText(values[i]);
			row.addView(value, param);
			if (i < values.length - 1) {
				addSpacer(row);
			}
		}

		table.addView(row);
		return row;
	}

	/**
	 * Shows the latest figures; the fourth cell joins loss and RTT range with a slash, e.g. "0"
	 * and "5.2" give "0/5.2".
	 */
	protected void fillStatsTable() {
		String[] labels = rowLabels;
		String[] values = { result.getLatestMinRTT(),
				result.getLatestMaxRTT(), result.getLatestAvgRTT(),result.getLatestPacketLost()+"/"+result.getRttRange() };

		int textColor = Color.rgb(59, 150, 184);
		
		addHeaderRow(labels, statsTable);
		addDataRow(values, statsTable, textColor);
	}

	/**
	 * Shows the running averages in the same layout as the Latest table.
	 */
	protected void fillAccumulatedTable() {
		String[] labels = rowLabels;
		String[] values = { result.getMAvgMinRTT(), result.getMAvgMaxRTT(),
				result.getMAvgAvgRTT(),result.getMAvgPacketLost()+"/"+result.getMAvgRttRange()};
		int textColor = Color.rgb(59, 150, 184);
		addHeaderRow(labels, accumulatedTable);
		addDataRow(values, accumulatedTable, textColor);
	}

	/**
	 * Dismiss this dialog and open the settings dialog.
	 */
	void openSettings() {
		dialog.dismiss();

		SurveyStartAction action = new SurveyStartAction(this);
		action.show();
	}

	/**
	 * Dismisses the dialog, then opens the SurveyPdfWriter save file picker for the current
	 * activity.
	 */
	void openExport() {
		dialog.dismiss();

		SurveyPdfWriter action = new SurveyPdfWriter(activity);
		action.openFileExplorerForSave();
	}
	
	/**
	 * Clears old results and redraws empty tables before stamping the start time and launching. If
	 * the task does not start, the toggle is unchecked to match the idle state.
	 */
	final void startTest() { 
		result.reset(); 
		refreshViews(); 
		ActivePingSurvey.getInstance().setStartTime(System.currentTimeMillis());
		boolean started = launchTask(); 
		if (started){ // disable control buttons 
				setButtonsEnabled(false); 
				setStatus("Test started"); 
			} else { 
				startStopButton.setChecked(false); 
			} 
 		Log.d("PingTest","PingTest started " + (started ? "OK" : "failed")); 
	}
	
	private void setStatus(String status) { 
		resultsStatsText.setText(status); 
	}
	
	/**
	 * Returns the dialog to its idle state after a run: the toggle is unchecked, the buttons are
	 * enabled again and the end time is stamped.
	 */
	final void onTestFinished() { 
		startStopButton.setChecked(false); 
		setButtonsEnabled(true); 
		setStatus("Test finished"); 
		result.setEndTime(System.currentTimeMillis());
	}
	/**
	 * Requires a launched task, since pingTask is null before the first launch. cancel(true)
	 * interrupts the worker thread, and clearRunning marks the task idle at once instead of
	 * waiting for runTest to end.
	 */
	final void stopTest() { 
		pingTask.cancel(true); 
		pingTask.clearRunning(); 
		result.setEndTime(System.currentTimeMillis());
		setStatus("Test stopped"); 
		setButtonsEnabled(true); 
		refreshIfChanged(); 
		Log.d("PingTest", "PingTest Stoped"); 
		
	}
	
	/**
	 * Stops the task only if one is running, then unchecks the toggle and closes the dialog in
	 * either case.
	 */
	final void cancelTest() { 
		if (pingTask != null && pingTask.isRunning()) { 
			stopTest(); 
			setStatus("Test cancelled"); 
		} 
		
		startStopButton.setChecked(false); 
		dialog.dismiss(); 
	}
	
	/**
	 * Makes a new task for each run, because an AsyncTask can execute only once; returns false
	 * when start refuses.
	 */
	final boolean launchTask() { 
		pingTask = new SurveyResultTask(this); 
		return pingTask.start(); 
	}
	
	/**
	 * Only the setting, save and open buttons change, so the start/stop toggle and the cancel
	 * button stay usable during a run.
	 */
	private void setButtonsEnabled(boolean enabled) { 
		((Button)dialog.findViewById(ResourceIds.btnPingSetting)).setEnabled(enabled); 
		((Button)dialog.findViewById(ResourceIds.btnPingSave)).setEnabled(enabled);
		((Button)dialog.findViewById(ResourceIds.btnPingOpen)).setEnabled(enabled);
	}
	
	/**
	 * Closes this dialog and opens the results report dialog in detail mode through show4.
	 */
	protected void openResultsReport() {
		dialog.dismiss();
		ReportDialog survey = new SurveyAlertAction(this);
		survey.enableDetailMode();
		survey.show4();
	}
	
	/**
	 * Compares by reference and returns true once appContext points to a different object than the
	 * activity captured at construction.
	 */
	protected boolean isStale() {
		return MainScreenActivity.appContext != activity;
	}
}
