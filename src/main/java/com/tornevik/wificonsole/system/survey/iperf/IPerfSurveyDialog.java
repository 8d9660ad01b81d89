/*
 * Runs an iPerf throughput test from one shared dialog and shows its results. The dialog has a
 * header built from the connection settings, a throughput chart, and two tables titled "Latest"
 * and "Average". The table values come from slices of the active survey model's result array, and
 * which slices are used depends on whether the test is UDP and whether it is duplex. startTest
 * either runs a direct command and finishes at once, or starts an IperfTestCallback task and
 * disables the settings, save and open buttons until onTestFinished or stopTest. After startTest
 * registers the dialog as a model listener, each refresh goes through stop() and the refreshing
 * guard, then redraws the tables and adds chart samples.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.ToggleButton;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.report2.ReportDialog;
import com.tornevik.wificonsole.system.report2.SurveyPdfWriter;
import com.tornevik.wificonsole.util.MessageDialog;
import com.tornevik.wificonsole.util.MiscUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

public class IPerfSurveyDialog implements Stoppable {
   /**
    * Shared instance; getInstance rebuilds it whenever MainScreenActivity.appContext is no longer
    * the activity it was built with.
    */
   private static IPerfSurveyDialog instance = null;
   /**
    * Used when settings.isDuplex(). Each cell then holds a "first/second" pair. Both arrays share
    * the same five indices, so UDP shows 2..4 and TCP shows 0..2.
    */
   private static final String[] duplexLabels = { "Interval (sec)\nDown/Up",
         "Transfer Data (KB)\nDown/Up", "Bandwidth (KB/s)\nDown/Up",
         "Jitter (ms)\nDown/Up", "Packet Lost (%)\nDown/Up" };
   /**
    * Headers used when the test is not duplex; they are sliced by the same indices as
    * duplexLabels.
    */
   private static final String[] labels = { "Interval (sec)",
         "Transfer Data (KB)", "Bandwidth (KB/s)", "Jitter (ms)",
         "Packet Lost (%)" };
   /**
    * Gives one decimal place, e.g. 12.345 becomes "12.3" and 0.04 becomes "0.0"; it is shared by
    * the plain value rows and the "a/b" pairs.
    */
   private static final NumberFormat decimalFormat = new DecimalFormat(
         "#0.0");
   Dialog dialog;
   private ThroughputChart graphChart;
   private TableLayout statsTable; // result stats table
   private TextView statsTitle;
   private TableLayout accumulatedTable; // accumulated result table
   private TextView accumulatedTitle;
   private TextView hostTitleView = null;
   private TextView statsTextView = null;
   MainScreenActivity activity;
   IPerfConfig settings;
   /**
    * Re-entrancy flag for refreshGuarded, so a refresh started during another refresh is skipped
    * rather than nested.
    */
   private boolean refreshing;
   /**
    * Primary slice of the active model's results, shown in the "Latest" table when not duplex;
    * resetValues zeroes it in place.
    */
   private double[] latestPrimary;
   /**
    * Secondary slice of the active model's results, shown in the "Average" table when not duplex.
    */
   private double[] latestSecondary;
   private String[] columnLabels;
   /**
    * Set only in duplex mode: the accumulated-model values followed by the non-accumulated ones,
    * so a three-column slice yields six entries.
    */
   private double[] accumulatedPrimary;
   private double[] accumulatedSecondary;
   ToggleButton startStopToggle;
   private IperfTask2 iperfTask;

   /**
    * The order matters here: settings must be loaded before buildDialog because updateHeader reads
    * them, and buildDialog must run before resetStats because resetStats needs the chart and the
    * tables. resetStats(true) skips clearing the tables, which are still empty at that point, and
    * then adds the initial rows.
    */
   private IPerfSurveyDialog(Context context) {
      SurveyModelProvider.getActiveModel().reset();
      refreshing = false;
      activity = (MainScreenActivity) context;
      settings = IPerfConfig.getInstance();
      buildDialog();
      resetStats(true);
   }

   /**
    * Compares by identity, so any new activity object forces a rebuild.
    */
   private boolean activityChanged() {
      return MainScreenActivity.appContext != activity;
   }

   private SpannableString styledText(String text, int colour) {
      final SpannableString ss = new SpannableString(text);
      // The colour span covers the whole string.
      ss.setSpan(new ForegroundColorSpan(colour), 0, text.length(), 0);
      return ss;
   }

   /**
    * Formats each value with decimalFormat and passes the strings on to addValueRow, so both row
    * kinds share one layout.
    */
   private TableRow addDoubleRow(double[] values, TableLayout table,
         int color, int labelCount) {
      String[] texts = new String[values.length];
      for (int i = 0; i < values.length; i++) {
         texts[i] = decimalFormat.format(values[i]);
      }
      return addValueRow(texts, table, color, labelCount);
   }

   private TableRow addHeaderRow(String[] labels2, TableLayout table,
         int labelCount) {
      TableRow ruleRow;
      LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT);
      ruleRow = new TableRow(activity);
      // A spacer is placed between cells but not after the last one, so n labels give 2n-1 views;
      // for three labels that is five.
      for (int i = 0; i < labels2.length; i++) {
         final TextView nameColumn = new TextView(activity);
         nameColumn.setText(labels2[i]);
         styleHeaderCell(nameColumn, labelCount);
         ruleRow.addView(nameColumn, p);
         if (i < labels2.length - 1) {
            addSpacerCell(ruleRow);
         }
      }
      table.addView(ruleRow);
      return ruleRow;
   }

   private TableRow addValueRow(String[] values, TableLayout table, int color,
         int labelCount) {
      LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT);
      TableRow row = new TableRow(activity);
      int n = Color.rgb(241, 246, 251);
      for (int i = 0; i < values.length; i++) {
         TextView valuesColumn = new TextView(activity);
         styleCell(valuesColumn, n, color, labelCount);
         // In UDP mode column 2 of the slice is packet loss, so it gets a "%" suffix. TCP rows are
         // left unchanged.
         if ((settings.isUdp()) && (i == 2)) {
            valuesColumn.setText(values[i] + "%");
         } else
            valuesColumn.setText(values[i]);
         row.addView(valuesColumn, p);
         if (i < values.length - 1) {
            addSpacerCell(row);
         }
      }
      table.addView(row);
      return row;
   }

   private TextView styleHeaderCell(TextView nameColumn, int labelCount) {
      final int c = Color.rgb(210, 231, 252);
      // Integer division shares about 730 px between the columns: three columns give 730/3-10 =
      // 233 px, five give 136 px. This leaves room inside the 750 px window set in show().
      final int width = 730 / labelCount - 10;
      nameColumn.setBackgroundColor(c);
      nameColumn.setPadding(5, 10, 5, 10);
      nameColumn.setWidth(width);
      nameColumn.setGravity(Gravity.CENTER_HORIZONTAL
            | Gravity.CENTER_VERTICAL);
      nameColumn.setTextColor(Color.rgb(1, 55, 109));
      return nameColumn;
   }

   private TextView styleCell(TextView nameColumn, int n, int color,
         int labelCount) {
      nameColumn.setBackgroundColor(n);
      nameColumn.setPadding(5, 7, 5, 7);
      nameColumn.setGravity(Gravity.CENTER_HORIZONTAL
            | Gravity.CENTER_VERTICAL);
      nameColumn.setTextColor(color);

      return nameColumn;
   }

   private void refreshViews(long updateTime, String[] labelNames) {
      try {
         // The tables are cleared and refilled only once the model reports complete, so a partial
         // update keeps the rows already shown.
         if (SurveyModelProvider.getActiveModel().isComplete()) {
            statsTable.removeAllViews();
            accumulatedTable.removeAllViews();
            updateStats(labelNames);
         }
         // A chart sample is added only when the model reports a time-out. Any exception in either
         // step is printed and swallowed, so one bad refresh does not end the test.
         if (SurveyModelProvider.getActiveModel().isTimedOut()) {
            graphChart
                  .addSample(updateTime, settings.getDuration(), settings.isUdp());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void addSpacerCell(TableRow ruleRow) {
      LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT);
      final TextView spacerColumn = new TextView(activity);
      spacerColumn.setBackgroundColor(Color.TRANSPARENT);
      spacerColumn.setPadding(5, 5, 5, 5);
      spacerColumn.setGravity(Gravity.LEFT);
      ruleRow.addView(spacerColumn, p);
   }

   /**
    * Builds the header line from the target address, target port and test type. It then appends
    * the requested bandwidth for UDP or the TCP window size otherwise.
    */
   void updateHeader(IPerfConfig connectionSettings) {
      hostTitleView = (TextView) dialog
               .findViewById(ResourceIds.activeIPerfHostTitle);
      SpannableStringBuilder titleText = new SpannableStringBuilder();
      int blue = Color.parseColor("#00aff0");
      final SpannableString localLabel = styledText("Local ", blue);
      final SpannableString localValue = styledText(connectionSettings.getClientIp(),
            Color.WHITE);
      final SpannableString portLabel = styledText(" port ", blue);
      final SpannableString portValue = styledText(
            connectionSettings.getClientPort(), Color.WHITE);
      final SpannableString targetLabel = styledText("Target: ", blue);
      final SpannableString targetValue = styledText(connectionSettings.getServerIp(),
            Color.WHITE);
      final SpannableString targetPortLabel = styledText(" (port ", Color.WHITE);
      final SpannableString targetPortValue = styledText(
            connectionSettings.getServerPort(), Color.WHITE);
      final SpannableString targetSuffix = styledText(
            ") - " + connectionSettings.getTestType(), Color.WHITE);
      titleText.append(targetLabel).append(targetValue).append(targetPortLabel)
            .append(targetPortValue).append(targetSuffix);
      SpannableString optionLabel;
      SpannableString optionValue;
      if (connectionSettings.isUdp()) {
         optionLabel = styledText("     Requested Bandwidth (KB/s): ", blue);
         optionValue = styledText(connectionSettings.getBandwidth(), Color.WHITE);
      } else {
         optionLabel = styledText("     TCP Window Size (Bytes): ", blue);
         optionValue = styledText(connectionSettings.getTcpWindowSize(), Color.WHITE);
      }
      titleText.append(optionLabel).append(optionValue);
      hostTitleView.setText(titleText, BufferType.SPANNABLE);
      // statsTextView is assigned only here, so updateHeader must run before any setStatsText
      // call; buildDialog calls it before showReadyStatus for this reason.
      statsTextView = (TextView) dialog
            .findViewById(ResourceIds.activeIPerfResultsStatsText);
      showReadyStatus();
   }

   private void setStatsText(final String txt) {
      statsTextView.setText(txt);
   }

   /**
    * With justGraph false the tables are emptied first. In both cases fresh rows are built from
    * the model, and a chart sample stamped with the current time is added.
    */
   private void resetStats(final boolean justGraph) {
      if (!justGraph) {
         statsTable.removeAllViews();
         accumulatedTable.removeAllViews();
      }
      updateStats(currentLabels());
      graphChart.addSample(System.currentTimeMillis(), settings.getDuration(), settings.isUdp());
   }

   private void updateStats(final String[] labels) {
      // UDP keeps labels 2..4 (bandwidth, jitter, packet loss), and TCP keeps 0..2 (interval,
      // transfer, bandwidth). The choice matches pickPrimaryValues.
      columnLabels = settings.isUdp() ? Arrays.copyOfRange(labels, 2, 5) : Arrays.copyOfRange(labels, 0, 3);
      double old[] = latestPrimary;
      double[] oldsecondary = latestSecondary;
      latestSecondary = pickSecondaryValues(SurveyModelProvider.getActiveModel());
      latestPrimary = pickPrimaryValues(SurveyModelProvider.getActiveModel());
      if (settings.isDuplex()) {
         try {
            // These locals shadow the fields of the same name, so the fields keep the active
            // model's values. The tables in duplex mode instead pair the accumulated model
            // (getInstance(true)) with the non-accumulated one (getInstance(false)).
            double[] latestPrimary = pickPrimaryValues(IperfDataModel
                  .getInstance(false)), latestSecondary = pickSecondaryValues(IperfDataModel
                  .getInstance(false)), accPrimary = pickPrimaryValues(IperfDataModel
                  .getInstance(true)), accSecondary = pickSecondaryValues(IperfDataModel
                  .getInstance(true));
            String[] strAccPrimaryWithTputUp = formatPairs(accPrimary,
                  latestPrimary), strAccSecondaryWithTputUp = formatPairs(
                  accSecondary, latestSecondary);
            // formatPairs returns null when the arrays are missing, empty or of different lengths.
            // In that case no rows are added and the accumulated fields keep their previous
            // values.
            if ((strAccPrimaryWithTputUp != null)
                  && (strAccSecondaryWithTputUp != null)) {
               accumulatedPrimary = MiscUtils.concat(
                     accPrimary, latestPrimary);
               accumulatedSecondary = MiscUtils.concat(
                     accSecondary, latestSecondary);
               // The primary pairs go to the "Latest" table and the secondary pairs to the
               // "Average" table, matching the non-duplex branch below.
               addLatestTextRows(columnLabels,
                     strAccPrimaryWithTputUp);
               addAccumulatedTextRows(columnLabels,
                     strAccSecondaryWithTputUp);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         addLatestRows(columnLabels, latestPrimary);
         addAccumulatedRows(columnLabels, latestSecondary);
      }
   }

   private void addLatestRows(final String[] labels, double[] latestPrimary2) {
      int color = Color.rgb(59, 150, 184);
      addHeaderRow(labels, statsTable, labels.length);
      addDoubleRow(latestPrimary2, statsTable, color, labels.length);
   }

   private void addLatestTextRows(final String[] labels,
         String[] strLatestPrimary) {
      int color = Color.rgb(59, 150, 184);
      addHeaderRow(labels, statsTable, labels.length);
      addValueRow(strLatestPrimary, statsTable, color, labels.length);
   }

   private double[] pickPrimaryValues(IPerf2DataModel results) {
      // copyOfRange pads with zeros past the end of the array, so a result array shorter than five
      // entries gives trailing zeros. It throws only if the start index is past the end.
      double[] range = results.getResults();
      double[] out = Arrays.copyOfRange(range, 0, 3);
      // TCP takes indices 0..2 and UDP takes 2..4, so the UDP slice begins at the bandwidth value.
      return settings.isUdp() ? Arrays.copyOfRange(range, 2, 5) : out;
   }

   private String[] formatPairs(double[] a, double[] b) {
      String[] formatted = null;

      // Each pair is formatted as "a/b", e.g. a=[1.0,2.5] and b=[3.0,4.0] give "1.0/3.0" and
      // "2.5/4.0".
      if ((a != null) && (b != null) && (a.length > 0) && (a.length == b.length)) {
         formatted = new String[a.length];
         for (int i = 0; i < a.length; i++) {
            formatted[i] = decimalFormat.format(a[i]) + "/"
                  + decimalFormat.format(b[i]);
         }
      }
      return formatted;
   }

   public static IPerfSurveyDialog getInstance() {
      // The dialog is built lazily, and the constructor casts the context to MainScreenActivity.
      if ((instance == null) || instance.activityChanged()) {
         Context context = MainScreenActivity.appContext;
         instance = new IPerfSurveyDialog(context);
      }
      return instance;
   }

   /**
    * Disables or re-enables the settings, save and open buttons together while a task runs. The
    * start/stop toggle is not affected.
    */
   void setButtonsEnabled(final boolean enabled) {
      ((Button) dialog.findViewById(ResourceIds.btnIPerfSetting)).setEnabled(enabled);
      ((Button) dialog.findViewById(ResourceIds.btnIPerfSave)).setEnabled(enabled);
      ((Button) dialog.findViewById(ResourceIds.btnIPerfOpen)).setEnabled(enabled);
   }

   private void addAccumulatedRows(final String[] labels,
         double[] latestSecondary2) {
      int color = Color.rgb(59, 150, 184);
      addHeaderRow(labels, accumulatedTable, labels.length);
      addDoubleRow(latestSecondary2, accumulatedTable, color, labels.length);
   }

   private void addAccumulatedTextRows(final String[] labels,
         String[] strAccSecondary) {
      int color = Color.rgb(59, 150, 184);
      addHeaderRow(labels, accumulatedTable, labels.length);
      addValueRow(strAccSecondary, accumulatedTable, color, labels.length);
   }

   private double[] pickSecondaryValues(IPerf2DataModel results) {
      double[] range = results.getResults(), out = settings.isUdp() ? Arrays
            .copyOfRange(range, 7, 10) : Arrays.copyOfRange(range, 5, 8);
      return out;
   }

   // Build dialog
   private void buildDialog() {
      // The dialog cannot be dismissed by back or an outside touch, so it closes only through the
      // cancel, settings, open and save actions.
      dialog = new Dialog(activity);
      dialog.setContentView(LayoutResources.wificonsole_dlg_active_survey_iperf_results);
      dialog.setTitle("Active Survey by iPerf");
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      // Called before showReadyStatus below because it assigns statsTextView, which setStatsText
      // needs.
      updateHeader(settings);
      graphChart = new ThroughputChart(dialog.getContext(),
            (RelativeLayout) dialog
            .findViewById(ResourceIds.iPerfGraphViewChart));
      statsTitle = (TextView) dialog
            .findViewById(ResourceIds.activeIPerfStatsTableTitle);
      statsTitle.setText("Latest");
      statsTable = (TableLayout) dialog
            .findViewById(ResourceIds.activeIPerfResultsStatsTable);
      accumulatedTitle = (TextView) dialog
            .findViewById(ResourceIds.activeIPerfAccumulatedTableTitle);
      accumulatedTitle.setText("Average");
      accumulatedTable = (TableLayout) dialog
            .findViewById(ResourceIds.activeIPerfResultsAccumulatedTable);
      ((Button) dialog.findViewById(ResourceIds.btnIPerfSetting))
            .setOnClickListener(new SettingsClickListener(this));
      ((Button) dialog.findViewById(ResourceIds.btnIPerfOpen))
            .setOnClickListener(new OpenClickListener(this));
      ((Button) dialog.findViewById(ResourceIds.btnIPerfSave))
            .setOnClickListener(new IperfSettingClickListener(this));
      startStopToggle = (ToggleButton) dialog
            .findViewById(ResourceIds.btnIPerfStartStop);
      startStopToggle
            .setOnCheckedChangeListener(new IperfStartStopListener(this));
      ((Button) dialog.findViewById(ResourceIds.btnIPerfCancel))
            .setOnClickListener(new IperfCancelClickListener(this));
      showReadyStatus();
   }

   @Override
   public void stop() {
      refreshGuarded();
   }

   private void refreshGuarded() {
      if (!refreshing) {
         refreshing = true;
         // If updateSurvey threw here, refreshing would stay true and block later refreshes. Its
         // main path catches exceptions for this reason.
         updateSurvey();
         refreshing = false;
      }
   }

   private void updateSurvey() {
      // When the model reports an error, only its result text is shown; the tables and chart are
      // left unchanged.
      if (SurveyModelProvider.getActiveModel().hasError()) {
         setStatsText(SurveyModelProvider.getActiveModel().getResultText());
      } else {
         try {
            updateWithLabels();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   private void updateWithLabels() {
      String labelNames[] = currentLabels();
      long timestamp = SurveyModelProvider.getActiveModel().getLastUpdateTime();
      refreshViews(timestamp, labelNames);
   }

   /**
    * Chooses the "Down/Up" headers whenever duplex is on.
    */
   private String[] currentLabels() {
      return settings.isDuplex() ? duplexLabels : labels;
   }

   final void startTest() {
      // Duplex mirrors reverse mode for this run. stopTest copies it back, so a test that was
      // stopped keeps its setting for the next start.
      settings.setDuplex(settings.isReverseMode());
      graphChart.resetChart();
      graphChart.setDownlinkEnabled(settings.isDuplex());
      // resetValues runs before the model reset and rebuilds the tables from the zeroed arrays and
      // the last columnLabels, so the tables show zeros straight away.
      resetValues();
      SurveyModelProvider.getActiveModel().reset();
      SurveyModelProvider.getActiveModel()
            .setStartTime(System.currentTimeMillis());
      SurveyModelProvider.getActiveModel().addListener(this);
      // In the direct-command path, extra arguments win over the command built from the server
      // settings. onTestFinished then runs at once whether or not a command was sent, which
      // unchecks the toggle.
      if (settings.isValidIperfCommand()) {
         String cmd;
         if (settings.hasExtraArguments()) {
            cmd = settings.getExtraArguments();
         } else {
            cmd = settings.parseServerAndBuild();
         }
         if (cmd != null) {
            Log.d("IperfTest", "iPerf direct command: " + cmd);
            new IperfPanel().startTest(cmd);
         } else {
            cmd = "Invalid iPerf command: " + cmd;
            Log.d("IperfTest", cmd);
            new MessageDialog(activity, cmd).show();
         }
         onTestFinished();
      } else {
         // If the task cannot start, the toggle is unchecked so the UI does not appear to be
         // running.
         if (startIperf()) {
            setStatsText("iPerf started");
            setButtonsEnabled(false);
         } else {
            startStopToggle.setChecked(false);
         }
      }
   }

   /**
    * Each call replaces iperfTask with a new IperfTestCallback. A false result from loadBinaries
    * is reported as iPerf already running.
    */
   final boolean startIperf() {
      boolean started = false;
      iperfTask = new IperfTestCallback(this , settings);
      if (!iperfTask.loadBinaries()) {
         setStatsText("Unable to start iPerf: already running");
      } else {
         started = true;
      }
      return started;
   }

   final boolean restartIfEnabled() {
      // Starts a new task only when clearReverseFlag returns true; otherwise it returns false
      // without starting anything.
      return settings.clearReverseFlag() ? startIperf() : false;
   }

   /**
    * Records the end time, re-enables the buttons and unchecks the toggle so the test can be
    * started again.
    */
   final void onTestFinished() {
      SurveyModelProvider.getActiveModel().setEndTime(System.currentTimeMillis());
      setStatsText("iPerf finished");
      setButtonsEnabled(true);
      startStopToggle.setChecked(false);
   }

   final void stopTest() {
      // Requires iperfTask to be set, which means startIperf must have run first.
      iperfTask.cancel(true);
      SurveyModelProvider.getActiveModel().setEndTime(System.currentTimeMillis());
      setStatsText("iPerf stopped");
      setButtonsEnabled(true);
      settings.setReverseMode(settings.isDuplex());
   }

   final void cancelTest() {
      // The task is stopped only when it exists and getAssetNames returns true; the "cancelled"
      // text then replaces stopTest's "stopped". The toggle is unchecked and the dialog closed in
      // every case.
      if ((iperfTask != null) && iperfTask.getAssetNames()) {
         stopTest();
         setStatsText("iPerf cancelled");
      }
      startStopToggle.setChecked(false);
      dialog.dismiss();
   }

   final void openSettings() {
      // The dialog is dismissed before the settings view opens, and getInstance returns the same
      // instance afterwards.
      dialog.dismiss();
      new IperfRestartTask(this).show();
   }

   private void showReadyStatus() {
      setStatsText("iPerf is ready to start");
   }

   final void openResultsFile() {
      dialog.dismiss();
      new SurveyPdfWriter(activity).openFileExplorerForSave();
   }

   /**
    * Dismisses the dialog, then opens the results dialog in detail mode.
    */
   final void saveResults() {
      dialog.dismiss();
      ReportDialog idw = new IperfResultsTask(this);
      idw.enableDetailMode();
      idw.show4();
   }

   private void resetValues() {
      // Zeroes the arrays in place, so callers that already hold them through the getters also see
      // zeros. The null checks cover the case before any update has run.
      for (int i = 0; (latestPrimary != null) && (i < latestPrimary.length); i++) {
         latestPrimary[i] = 0;
      }
      for (int i = 0; (latestSecondary != null) && (i < latestSecondary.length); i++) {
         latestSecondary[i] = 0;
      }
      this.statsTable.removeAllViews();
      accumulatedTable.removeAllViews();
      addLatestRows(columnLabels, this.latestPrimary);
      addAccumulatedRows(columnLabels, this.latestSecondary);
   }

   public void show() {
      // Does nothing while the activity is finishing. Otherwise the window width is set to 750 px
      // to fit the table column widths.
      if (!activity.isFinishing()) {
         WindowManager.LayoutParams params = dialog.getWindow()
               .getAttributes();
         params.width = 750;
         dialog.getWindow().setAttributes(params);
         dialog.show();
      }
   }

   /**
    * The getters return the live arrays, not copies, so a later update or reset changes what
    * callers hold.
    */
   public double[] getLatestPrimary() {
      return latestPrimary;
   }

   public double[] getLatestSecondary() {
      return latestSecondary;
   }

   public String[] getColumnLabels() {
      return columnLabels;
   }

   public View getChartView() {
      return graphChart.getChartView();
   }

   public IPerfConfig getSettings() {
      return settings;
   }

   public double[] getAccumulatedPrimary() {
      return accumulatedPrimary;
   }

   public double[] getAccumulatedSecondary() {
      return accumulatedSecondary;
   }
}
