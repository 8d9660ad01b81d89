/*
 * Runs the FTP active-survey dialog through one shared instance. show builds the dialog, wires its
 * buttons to small listener classes and fills a latest and an average throughput table from
 * FtpThroughputStats. Checking the start/stop toggle resets the stats and launches an
 * FtpTestCallback task; that task's callbacks redraw the tables and then either repeat the test or
 * call onTestFinished. Setting, Save and Open are disabled after a successful start and enabled
 * again when the test stops or finishes. show must run before the refresh, start, stop and cancel
 * methods, because it creates the dialog and the views they use.
 */
package com.tornevik.wificonsole.system.survey.ftp;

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

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FtpSurveyDialog {
    /**
     * Shared instance; getInstance replaces it once MainScreenActivity.appContext no longer
     * matches the activity it was built with.
     */
    private static FtpSurveyDialog instance;
    /**
     * Shows at most one decimal digit, e.g. 12.34 shows as 12.3 and 5.0 as 5.
     */
    private static final NumberFormat numberFormat = new DecimalFormat("#.#");
    /**
     * Created anew by each show call; the listener classes and FtpRestartTask use it directly.
     */
    Dialog dialog;
    MainScreenActivity activity;
    FtpConfig model;
    ToggleButton startStopButton;
    private FtpThroughputStats dataSource;
    /**
     * Titles of the four columns of both tables; getHeaders returns this same array rather than a
     * copy.
     */
    private final String[] headers = new String[]{"Upload time (sec)",
            "Upload Throughput (KBytes/sec)", "Download time (sec)",
            "Download Throughput (KBytes/sec)"};
    private TextView statsTitle;
    private TextView accumulatedTitle;
    private TextView serverTitle;
    private TextView serverName;
    private TextView fileSizeTitle;
    private TextView fileSize;
    private TextView resultsText;
    private TableLayout statsTable;
    private TableLayout accumulatedTable;
    /**
     * Task from the most recent startFtpTest call; null until the first start.
     */
    private FtpSurveyTask ftpTask;

    /**
     * Casts the context to MainScreenActivity, so only that activity type may be passed; config
     * and stats come from their shared instances.
     */
    private FtpSurveyDialog(Context ctx) {
        activity = (MainScreenActivity) ctx;
        model = FtpConfig.getInstance();
        dataSource = FtpThroughputStats.getInstance();
    }

    /**
     * Builds a new instance when none exists or the activity changed, so dialogs and views are
     * created against the current activity.
     */
    public static FtpSurveyDialog getInstance() {
        if ((instance == null) || instance.isActivityChanged()) {
            instance = new FtpSurveyDialog(MainScreenActivity.appContext);
        }
        return instance;
    }

    /**
     * Finds the server name, file size and results-text views in the given dialog and fills them
     * from the config. Called by show, and again by FtpRestartTask after the settings are saved.
     */
    void bindDialogViews(Dialog dialog) {


        serverTitle = dialog.findViewById(ResourceIds.activeFtpServerTitle);
        serverTitle.setText("Server Name :");

        serverName = dialog.findViewById(ResourceIds.activeFtpServerName);

        serverName.setText(model.getServerName());

        fileSizeTitle = dialog.findViewById(ResourceIds.activeFtpFileSizeTitle);
        fileSizeTitle.setText("File Size (KBytes) :");

        fileSize = dialog.findViewById(ResourceIds.activeFtpFileSize);
        fileSize.setText(model.getFileSize() + "");

        resultsText = dialog.findViewById(ResourceIds.activeFtpResultsStatsText);
    }

    /**
     * Appends one row with a formatted cell per value and a spacer between neighbouring cells but
     * none after the last, so three values give five views. All data cells share one fixed
     * background and take the given text color.
     */
    private TableRow addDataRow(double[] data, TableLayout container,
                                int textColor) {
        TableRow.LayoutParams rowLayout = new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT);
        TableRow row = new TableRow(activity);
        int colors = Color.rgb(241, 246, 251);
        for (int i = 0; i < data.length; i++) {
            TextView text = new TextView(activity);
            styleDataCell(text, colors, textColor);
            text.setText(numberFormat.format(data[i]));
            row.addView(text, rowLayout);
            if (i < data.length - 1) {
                addSpacerCell(row);
            }
        }
        container.addView(row);
        return row;
    }

    /**
     * Same layout as addDataRow but for titles, so header and data cells line up when both arrays
     * have the same length.
     */
    private TableRow addHeaderRow(String[] data, TableLayout container) {
        TableRow.LayoutParams rowLayout = new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT);
        TableRow row = new TableRow(activity);

        for (int i = 0; i < data.length; i++) {

            TextView text = new TextView(activity);
            text.setText(data[i]);
            styleHeaderCell(text);
            row.addView(text, rowLayout);
            if (i < data.length - 1) {
                addSpacerCell(row);
            }
        }

        container.addView(row);
        return row;
    }

    /**
     * Header cells get a fixed 150-pixel width and centered text; data cells get no fixed width.
     */
    private TextView styleHeaderCell(TextView text) {
        text.setBackgroundColor(Color.rgb(210, 231, 252));
        text.setPadding(5, 10, 5, 10);
        text.setWidth(150);
        text.setGravity(Gravity.CENTER);
        int textColor = Color.rgb(1, 55, 109);
        text.setTextColor(textColor);
        return text;
    }

    private TextView styleDataCell(TextView text, int color, int textColor) {
        text.setBackgroundColor(color);
        text.setPadding(7, 15, 7, 15);
        text.setGravity(Gravity.CENTER);
        int myTextColor = textColor;
        text.setTextColor(myTextColor);
        return text;
    }

    /**
     * Empty transparent cell that separates neighbouring columns.
     */
    private void addSpacerCell(TableRow row) {
        TableRow.LayoutParams rowLayout = new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT);
        TextView spacerCell = new TextView(activity);
        spacerCell.setBackgroundColor(Color.TRANSPARENT);
        spacerCell.setPadding(5, 5, 5, 5);
        spacerCell.setGravity(Gravity.LEFT);
        row.addView(spacerCell, rowLayout);
    }

    /**
     * Needs bindDialogViews to have run, since resultsText is looked up there.
     */
    void setResultText(String msg) {
        resultsText.setText(msg);
    }

    /**
     * Looks up the three action buttons in the current dialog on each call instead of keeping them
     * in fields.
     */
    private void setButtonsEnabled(boolean enabled) {
        Button btnSetting = dialog.findViewById(ResourceIds.btnFtpSetting);
        btnSetting.setEnabled(enabled);
        Button btnSave = dialog.findViewById(ResourceIds.btnFtpSave);
        btnSave.setEnabled(enabled);
        Button btnOpen = dialog.findViewById(ResourceIds.btnFtpOpen);
        btnOpen.setEnabled(enabled);

    }

    final void refresh() {
        refreshServerInfo();
        refreshTables();
    }

    final void refreshServerInfo() {
        serverName.setText(model.getServerName());
        fileSize.setText(model.getFileSize() + "");
    }

    /**
     * Clears both tables before refilling them, so each call leaves one header row and one data
     * row per table instead of adding more rows.
     */
    final void refreshTables() {
        statsTable.removeAllViews();
        accumulatedTable.removeAllViews();
        fillLatestTable();
        fillAverageTable();
    }

    /**
     * The latest table shows the raw results of the most recent run; fillAverageTable fills the
     * average table the same way from the running averages.
     */
    private void fillLatestTable() {
        final String[] headers = this.headers;
        final double[] values = dataSource.getRawResults();
        final int color = Color.rgb(59, 150, 184);
        addHeaderRow(headers, statsTable);
        addDataRow(values, statsTable, color);
    }

    private void fillAverageTable() {
        final String[] headers = this.headers;
        final double[] values = dataSource.getAverages();
        final int color = Color.rgb(59, 150, 184);
        addHeaderRow(headers, accumulatedTable);
        addDataRow(values, accumulatedTable, color);
    }

    /**
     * Hides the survey dialog while the settings dialog is open; FtpRestartTask shows it again on
     * save or cancel.
     */
    final void restartTest() {
        dialog.dismiss();
        FtpSettingsDialog settingsDialog = new FtpRestartTask(this);
        settingsDialog.show();
    }

    /**
     * Dismisses the dialog and opens SurveyPdfWriter's file explorer; nothing here shows the
     * survey dialog again.
     */
    final void openResultsView() {
        dialog.dismiss();
        SurveyPdfWriter sfe = new SurveyPdfWriter(activity);
        sfe.openFileExplorerForSave();
    }

    /**
     * Opens the report dialog in detail mode; FtpResultsTask builds the FTP report when the user
     * saves.
     */
    final void saveResults() {
        dialog.dismiss();
        ReportDialog rd = new FtpResultsTask(this);
        rd.enableDetailMode();
        rd.show4();

    }

    /**
     * Resets the stats and clears the tables before recording the start time, so the new run's
     * numbers replace the old ones. If the start fails, unchecking the toggle calls stopTest
     * through FtpStartStopListener, and the following setResultText overwrites stopTest's message.
     */
    final void startTest() {
        dataSource.reset();
        refreshTables();
        FtpThroughputStats.getInstance().setStartTime(System.currentTimeMillis());
        final boolean wasStarted = startFtpTest();
        if (!wasStarted) {
            startStopButton.setChecked(false);
            setResultText("Unable to start FTP");
        } else {
            setResultText("FTP started");
            setButtonsEnabled(false);
        }
        Log.d("FtpTest", "FtpTest started " + (wasStarted ? "OK" : "failed"));
    }

    /**
     * If the toggle is still checked, unchecking it here also calls stopTest through the listener;
     * the "FTP finished" text set afterwards then replaces stopTest's message.
     */
    final void onTestFinished() {
        FtpThroughputStats.getInstance().setEndTime(System.currentTimeMillis());
        startStopButton.setChecked(false);
        setResultText("FTP finished");
        setButtonsEnabled(true);
    }

    /**
     * Records the end time, cancels and stops the task, enables the buttons again and redraws
     * everything. ftpTask must already have been set by startFtpTest.
     */
    final void stopTest() {
        FtpThroughputStats.getInstance().setEndTime(System.currentTimeMillis());
        ftpTask.cancel(true);
        ftpTask.stop();
        setResultText("FTP stopped");
        setButtonsEnabled(true);
        refresh();
        Log.d("FtpTest", "FtpTest Stoped");
    }

    /**
     * While a task runs, unchecking a checked toggle stops the test through the listener; if the
     * toggle is not checked, stopTest is called directly.
     */
    final void cancelTest() {
        if (ftpTask != null && ftpTask.isRunning()) {
            if (startStopButton.isChecked()) {
                startStopButton.setChecked(false);
            } else {
                stopTest();
            }
            setResultText("FTP cancelled");
        }
        // Runs even when no task is running, so the toggle always ends unchecked; if it was still
        // checked, this also reaches stopTest.
        startStopButton.setChecked(false);
        dialog.dismiss();
    }

    /**
     * Creates a fresh FtpTestCallback for each run, repeated runs included, and returns whether
     * its start succeeded.
     */
    final boolean startFtpTest() {
        boolean result = false;
        ftpTask = new FtpTestCallback(this);
        boolean wasStarted = ftpTask.start();
        if (wasStarted) {
            result = true;
        } else {
            setResultText("Unable to start FTP");
        }
        return result;
    }

    /**
     * Reference comparison: true once MainScreenActivity.appContext is a different object from the
     * activity this instance holds.
     */
    private boolean isActivityChanged() {
        return MainScreenActivity.appContext != activity;
    }

    /**
     * Builds the dialog, binds its views and listeners, fills the tables and shows it 675 pixels
     * wide. Returns this for chaining.
     */
    public FtpSurveyDialog show() {
        dialog = new Dialog(activity);
        dialog.setContentView(LayoutResources.wificonsole_dlg_active_survey_ftp_results);
        dialog.setTitle("Active Survey by FTP");
        // Back presses and outside taps do not close the dialog; only the buttons' own dismiss
        // calls do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        bindDialogViews(dialog);

        statsTitle = dialog.findViewById(ResourceIds.activeFtpStatsTableTitle);
        statsTitle.setText("Latest");
        statsTable = dialog.findViewById(ResourceIds.activeFtpResultsStatsTable);

        accumulatedTitle = dialog.findViewById(ResourceIds.activeFtpAccumulatedTableTitle);
        accumulatedTitle.setText("Average");
        accumulatedTable = dialog.findViewById(
                ResourceIds.activeFtpResultsAccumulatedTable);

        Button btnSetting = dialog.findViewById(ResourceIds.btnFtpSetting);
        btnSetting.setOnClickListener(new FtpSettingClickListener(this));

        Button btnOpen = dialog.findViewById(ResourceIds.btnFtpOpen);
        btnOpen.setOnClickListener(new FtpOpenClickListener(this));

        Button btnSave = dialog.findViewById(ResourceIds.btnFtpSave);
        btnSave.setOnClickListener(new FtpSaveClickListener(this));

        startStopButton = dialog.findViewById(ResourceIds.btnFtpStartStop);
        startStopButton.setOnCheckedChangeListener(new FtpStartStopListener(this));

        Button btnCancel = dialog.findViewById(ResourceIds.btnFtpCancel);
        btnCancel.setOnClickListener(new FtpCancelClickListener(this));

        refreshTables();
        // Showing a dialog for an activity that is finishing can fail on the window token, so the
        // dialog is only shown when the activity is not finishing.
        if (!activity.isFinishing()) {
            final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            int width = 675;

            params.width = width;
            dialog.getWindow().setAttributes(params);

            dialog.show();
        }
        return this;
    }

    public String[] getHeaders() {
        return headers;
    }
}
