/*
 * Runs one survey step at a time on the map. scheduleSurvey posts a SurveyStartRunnable. It shows
 * progress and starts a SurveyStepCallback, which creates currentRecord once scanning finishes. If
 * an active test is selected, the callback starts an FTP, iPerf or ping task, whose onResults
 * attaches data and calls completeSurvey. Otherwise it completes the point directly. surveyRunning
 * and currentRecord are the state shared by these package classes.
 */
package com.tornevik.wificonsole.system.survey;

import android.os.Handler;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.system.survey.autosave.AutoSaveTask;
import com.tornevik.wificonsole.system.survey.css.CssSettings;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.system.wifi.ScanResultReceiver;
import com.tornevik.wificonsole.util.ProgressManager;

public class SurveyController {
    /**
     * Package-visible so SurveyStartRunnable can reset the progress text.
     */
    static String passiveMessage = "Collecting passive site survey data...";
    private static String iperfMessage = "Collecting active site survey by iPerf...";
    private static String ftpMessage = "Collecting active site survey by FTP...";
    private static String pingMessage = "Collecting active site survey by Ping...";
    private static String waitMessage = "Please wait until the current survey finishes...";
    MainScreenActivity activity;
    ProgressManager progressDialog; // the progress dialog while the application is scanning
    /**
     * Set by SurveyStepCallback at each step; read by the active survey tasks when their results
     * arrive.
     */
    SurveyPoint currentRecord;
    /**
     * True from an active test's start until its onResults has completed the point.
     */
    boolean surveyRunning;
    private Handler handler;

    public SurveyController(MainScreenActivity activity) {
        this.activity = activity;
        // The no-argument Handler posts to the looper of the thread that builds the controller.
        this.handler = new Handler();
        progressDialog = new ProgressManager(this.activity, passiveMessage);
        this.surveyRunning = false;
    }

    void completeSurvey(SurveyPoint sp) {
        completeSurvey(sp, false);
    }

    /**
     * A reading is valid only if it has exactly 20 values.
     */
    public static boolean isValidReading(double[] reading) {
        return reading.length == 20;
    }

    /**
     * FTP is checked first, then iPerf, then ping. With none selected, no task starts and
     * surveyRunning stays false.
     */
    final void startSurvey() {
        if (SurveyConfigDialog.getInstance().isFtpSelected()) {
            progressDialog.setMessage2(ftpMessage);
            startFtpSurvey();
        } else if (SurveyConfigDialog.getInstance().isIperfSelected()) {
            progressDialog.setMessage2(iperfMessage);
            startIperfSurvey();
        } else if (SurveyConfigDialog.getInstance().isPingSelected()) {
            progressDialog.setMessage2(pingMessage);
            startPingSurvey();
        }
    }

    private void startFtpSurvey() {
        this.surveyRunning = true;
        new PassiveSurveyTask(this).startPolling();
    }

    private void startIperfSurvey() {
        this.surveyRunning = true;
        new IperfSurveyTask(this).startPolling();
    }

    private void startPingSurvey() {
        this.surveyRunning = true;
        new PingSurveyTask(this).startPolling();
    }

    public void requestSurvey(float x, float y) {
        scheduleSurvey(x, y, false);
    }

    /**
     * The runnable runs 10 ms later on the handler's thread; off is passed on as the SQLite flag.
     */
    public void scheduleSurvey(float x, float y, boolean off) {
        this.handler.postDelayed(new SurveyStartRunnable(this, off), 10);
    }

    /**
     * Busy while a Wi-Fi scan or an active test is in progress.
     */
    public boolean isSurveyRunning() {
        return ScanResultReceiver.isScanInProgress() || this.surveyRunning;
    }

    public void showPleaseWait() {
        progressDialog.setMessage2(waitMessage);
        progressDialog.showMessage();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }
    // used to fetch the data inside the current survey recorded
    public ActiveSurveyData getCurrentData() {
        return this.currentRecord == null ? null : this.currentRecord.getParentSurvey();
    }

    /**
     * The point of the latest survey step, or null before the first one.
     */
    public SurveyPoint getLastResult() {
        return this.currentRecord;
    }

    /**
     * The SQLite path only closes the progress dialog. Otherwise the point goes to outdoor
     * tracking if that mode is on, and then to auto-save. The map refreshes only when not
     * recording and no active test is running. Active tasks call this before clearing
     * surveyRunning, so their completion never triggers the refresh.
     */
    void completeSurvey(SurveyPoint surveyPoint, boolean useSqlite) {
        dismissProgress();
        if (!useSqlite) {
            if (SurveyConfigDialog.getInstance().isOutdoorSelected()) {
                OutdoorSurveyFragment.getInstance().retrieveSurvey(surveyPoint);
            }
            AutoSaveTask.getInstance(this.activity).addPoint(surveyPoint);
            if (!CssSettings.getInstance().isRecording() && !this.surveyRunning) {
                this.activity.wifiData.scheduleRefresh();
            }
        }
    }
}
