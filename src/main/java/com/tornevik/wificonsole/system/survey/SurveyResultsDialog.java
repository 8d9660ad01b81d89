/*
 * Builds and shows a survey summary dialog with two tables: counts of survey points, access points
 * and Wi-Fi networks, and averaged RSSI, QoS score and throughput coloured green or red against
 * thresholds. show() calls loadStats to fill the fields, inflates the layout, attaches the three
 * button listeners and calls rebuildTables, which reads those fields to build the rows. The dialog
 * field and the package-private methods let ThresholdClickListener, DetailsClickListener and
 * SurveyResultsRefreshTask dismiss, recompute and re-show the same dialog. The ReportConfig
 * supplies both the AP filter used for counting and the thresholds used for colouring.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.view.Gravity;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.overlay.ApMatcher;
import com.tornevik.wificonsole.system.report2.PerformanceMetrics;
import com.tornevik.wificonsole.system.report2.PerformanceThresholds;
import com.tornevik.wificonsole.system.report2.ReportConfig;
import com.tornevik.wificonsole.system.scan.WifiAp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Set;

public class SurveyResultsDialog {

	private MainScreenActivity activity;
	private ReportConfig analyzer;

	private String profileName;
	private String dimensions;
	private int wifiNetworkCount;
	private int surveyPointCount;
	private int accessPointCount;
	private int averageRssi;
	private int averageCoverage;
	private float averageThroughput;

	private TextView resultsTitle;
	private TableLayout resultsTable;
	private TextView performanceTitle;
	private TableLayout performanceTable;

	/**
	 * Null until show() runs, so the listeners and SurveyResultsRefreshTask must only be used
	 * after show().
	 */
	Dialog dialog;

	public SurveyResultsDialog(Context context) {
		this.activity = ((MainScreenActivity) context);
		this.analyzer = new ReportConfig();
		this.profileName = "Default";
		this.dimensions = "0 x 0";
		this.wifiNetworkCount = 0;
		this.surveyPointCount = 0;
		this.accessPointCount = 0;
		this.averageRssi = 0;
		this.averageCoverage = 0;
		this.averageThroughput = 0.0F;
	}

	/**
	 * Only green, for a met threshold, or red, otherwise, is ever returned.
	 */
	private int scoreColor(boolean good)
	{
		int colorWhite = Color.rgb(255, 255, 255);
		int colorGreen = Color.rgb(102, 255, 99);
		int colorYellow = Color.rgb(235, 241, 143);
		int colorOrange = Color.rgb(255, 191, 127);
		int colorRed = Color.rgb(255, 0, 0);
		return good ? colorGreen : colorRed;
	}

	private TextView styleHeaderCell(TextView tv)
	{
		int colorBackground = Color.rgb(210, 231, 252);
		int colorBorder = Color.rgb(1, 55, 109);
		tv.setBackgroundColor(colorBackground);
		tv.setPadding(5, 15, 5, 15);
		tv.setWidth(165);
		tv.setTextSize(14.0F);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(colorBorder);
		return tv;
	}

	private TextView styleValueCell(TextView tv, int bgColor)
	{
		int colorBorder = Color.rgb(59, 150, 184);
		tv.setBackgroundColor(bgColor);
		tv.setPadding(15, 25, 15, 25);
		tv.setTextSize(45.0F);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(colorBorder);
		return tv;
	}

	private TextView styleScoreCell(TextView tv, int bgColor, int scoreFgColor)
	{
		tv.setBackgroundColor(bgColor);
		tv.setTextColor(scoreFgColor);
		tv.setPadding(15, 25, 15, 25);
		tv.setTextSize(40.0F);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	/**
	 * Adds an empty transparent padded cell, so each row holds three value cells separated by two
	 * spacers.
	 */
	private void addSpacer(TableRow row)
	{
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		TextView tv = new TextView(this.activity);
		tv.setBackgroundColor(0);
		tv.setPadding(5, 5, 5, 5);
		tv.setGravity(Gravity.LEFT);
		row.addView(tv, layoutParams);
	}

	/**
	 * Both tables are emptied first so a second call, after thresholds change, replaces the rows
	 * instead of appending; the tables must already be looked up by show() and the fields filled
	 * by loadStats.
	 */
	final void rebuildTables()
	{
		this.resultsTable.removeAllViews();
		this.performanceTable.removeAllViews();

		buildSurveyHeaderRow();
		buildCountRow();
		buildPerformanceHeaderRow();
		buildPerformanceRow();
	}

	final void loadStats()
	{
		this.profileName = this.activity.wifiData.getDataStore().getCurrentFloor().getSiteName();
		this.dimensions = this.activity.getMainView().getImageSizeText();
		this.surveyPointCount = this.activity.wifiData.getPointCount();
		// The network count is the number of pending scan results left after the report filter,
		// while the access point count comes from ApMatcher over all survey points.
		ArrayList<WifiAp> filteredSsids = this.analyzer.getFilter().filterAPs(this.activity.wifiData.pendingResults, false);
		this.wifiNetworkCount = filteredSsids.size();
		ArrayList<SurveyPoint> points = this.activity.wifiData.surveyPoints;
		int pointCount = points.size();
		Set<WifiAp> uniqueAps = ApMatcher.collectAccessPoints(this.analyzer.getFilter(), points);
		this.accessPointCount = uniqueAps.size();
		this.averageRssi = 0;
		this.averageCoverage = 0;
		this.averageThroughput = 0.0F;
		int validPoints = 0;
		// Only placed points (mapX or mapY non-zero) feed the averages, though surveyPointCount
		// above counts every point.
		for (int i = 0; i < pointCount; i++)
		{
			SurveyPoint p = (SurveyPoint)points.get(i);
			if (!p.isUnplaced())
			{
				validPoints++;
				PerformanceMetrics metrics = new PerformanceMetrics(p);
				this.averageRssi = ((int)(this.averageRssi + metrics.getRssi()));
				this.averageCoverage = ((int)(this.averageCoverage + metrics.getQosScore()));
				this.averageThroughput += metrics.getIdealThroughput();
			}
		}
		// Integer division truncates toward zero: placed points at -60 and -71 dBm sum to -131 and
		// average -65; throughputs 45.0 and 50.0 average 47.5, which is cast to 47. With no placed
		// points the defaults are -120, 0 and 0.
		if (validPoints > 0)
		{
			this.averageRssi /= validPoints;
			this.averageCoverage /= validPoints;
			this.averageThroughput = ((int)(this.averageThroughput / validPoints));
		}
		else
		{
			this.averageRssi = -120;
			this.averageCoverage = 0;
			this.averageThroughput = 0.0F;
		}
	}

	private TableRow buildSurveyHeaderRow()
	{
		TableRow.LayoutParams layout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		TableRow row = new TableRow(this.activity);

		TextView tv1 = new TextView(this.activity);
		styleHeaderCell(tv1);
		tv1.setText("Survey Points");
		row.addView(tv1, layout);
		addSpacer(row);

		TextView tv2 = new TextView(this.activity);
		styleHeaderCell(tv2);
		tv2.setText("Access Points");
		row.addView(tv2, layout);
		addSpacer(row);

		TextView tv3 = new TextView(this.activity);
		styleHeaderCell(tv3);
		tv3.setText("Wi-Fi Networks");
		row.addView(tv3, layout);

		this.resultsTable.addView(row);
		return row;
	}

	private TableRow buildCountRow()
	{
		TableRow.LayoutParams layout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		TableRow row = new TableRow(this.activity);
		int rowColor = Color.rgb(241, 246, 251);

		TextView tv1 = new TextView(this.activity);
		styleValueCell(tv1, rowColor);
		tv1.setText(Integer.toString(this.surveyPointCount));
		row.addView(tv1, layout);
		addSpacer(row);

		TextView tv2 = new TextView(this.activity);
		styleValueCell(tv2, rowColor);
		tv2.setText(Integer.toString(this.accessPointCount));
		row.addView(tv2, layout);
		addSpacer(row);

		TextView tv3 = new TextView(this.activity);
		styleValueCell(tv3, rowColor);
		tv3.setText(Integer.toString(this.wifiNetworkCount));
		row.addView(tv3, layout);

		this.resultsTable.addView(row);
		return row;
	}

	private TableRow buildPerformanceHeaderRow()
	{
		TableRow.LayoutParams layout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		TableRow row = new TableRow(this.activity);

		TextView tv1 = new TextView(this.activity);
		styleHeaderCell(tv1);
		tv1.setText("Max RSSI(dBm)");
		row.addView(tv1, layout);
		addSpacer(row);

		TextView tv2 = new TextView(this.activity);
		styleHeaderCell(tv2);
		tv2.setText("QoS Score");
		row.addView(tv2, layout);
		addSpacer(row);

		TextView tv3 = new TextView(this.activity);
		styleHeaderCell(tv3);
		tv3.setText("AP Throughput(Mbps)");
		row.addView(tv3, layout);

		this.performanceTable.addView(row);
		return row;
	}

	private TableRow buildPerformanceRow()
	{
		TableRow.LayoutParams layout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
		TableRow row = new TableRow(this.activity);
		int rowColor = Color.rgb(241, 246, 251);

		TextView tv1 = new TextView(this.activity);
		styleScoreCell(tv1, rowColor, scoreColor(this.analyzer.getThresholds().meetsRssi(this.averageRssi)));
		tv1.setText(Integer.toString(this.averageRssi));
		row.addView(tv1, layout);
		addSpacer(row);

		TextView tv2 = new TextView(this.activity);
		styleScoreCell(tv2, rowColor, scoreColor(this.analyzer.getThresholds().meetsQosScore(this.averageCoverage)));
		tv2.setText(Integer.toString(this.averageCoverage) + "%");
		row.addView(tv2, layout);
		addSpacer(row);

		TextView tv3 = new TextView(this.activity);
		styleScoreCell(tv3, rowColor, scoreColor(this.analyzer.getThresholds().meetsThroughput(this.averageThroughput)));
		// Values of 1 or more show no decimals, so 47.0 shows as "47"; smaller values allow one
		// decimal digit.
		DecimalFormat df = this.averageThroughput >= 1.0F ? new DecimalFormat("#") : new DecimalFormat("#.#");
		tv3.setText(df.format(this.averageThroughput));
		row.addView(tv3, layout);

		this.performanceTable.addView(row);
		return row;
	}

	/**
	 * The results dialog is hidden while the threshold editor is open; SurveyResultsRefreshTask
	 * shows it again on apply or cancel. The editor is given the analyzer's own thresholds object,
	 * and buildPerformanceRow reads the analyzer's thresholds when the tables are rebuilt.
	 */
	final void openThresholdDialog()
	{
		this.dialog.dismiss();
		PerformanceThresholds thresh = this.analyzer.getThresholds();

		new SurveyResultsRefreshTask(this, thresh).show();
	}

	/**
	 * Stats are loaded before the dialog is built because rebuildTables reads the fields loadStats
	 * sets.
	 */
	public SurveyResultsDialog show()
	{
		loadStats();
		int deviceWidth = 550;

		this.dialog = new Dialog(this.activity);
		this.dialog.setContentView(LayoutResources.wificonsole_dlg_site_survey_results);
		this.dialog.setTitle("Summary");
		this.dialog.setCancelable(true);

		this.resultsTitle = ((TextView)this.dialog.findViewById(ResourceIds.siteSurveyResultsTitle));
		this.resultsTitle.setText(this.profileName + "  (" + this.dimensions + ")");

		this.resultsTable = ((TableLayout)this.dialog.findViewById(ResourceIds.siteSurveyResultsTable));

		this.performanceTitle = ((TextView)this.dialog.findViewById(ResourceIds.siteSurveyPerformanceTitle));
		this.performanceTitle.setText("Performance scores");
		this.performanceTable = ((TableLayout)this.dialog.findViewById(ResourceIds.siteSurveyPerformanceTable));

		((Button)this.dialog.findViewById(ResourceIds.btnSurveyResultesThreshold)).setOnClickListener(new ThresholdClickListener(this));
		((Button)this.dialog.findViewById(ResourceIds.btnSurveyResultesDetails)).setOnClickListener(new DetailsClickListener(this));
		((Button)this.dialog.findViewById(ResourceIds.btnSurveyResultesCancel)).setOnClickListener(new ResultsCancelClickListener(this));

		// Must run after the tables are looked up above, since rebuildTables adds rows to them.
		rebuildTables();

		// The window is sized and shown only while the activity is not finishing, so no dialog is
		// opened for a closing activity; the object is returned either way.
		if (!this.activity.isFinishing())
		{
			WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
			lp.width = deviceWidth;
			this.dialog.getWindow().setAttributes(lp);
			this.dialog.show();
		}
		return this;
	}
}
