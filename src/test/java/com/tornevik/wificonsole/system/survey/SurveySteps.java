package com.tornevik.wificonsole.system.survey;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** What a user does on the way to an active, continuous or outdoor survey, shared by the survey job tests. */
public final class SurveySteps {
    private SurveySteps() {
    }

    /** Two taps within the map's double-tap second. */
    public static void doubleTap(View v, float x, float y) {
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main thread's messages due in the next 200 ms of the app's clock one at a time, with a little real time
     * after each: on a device, background threads (AsyncTasks, child processes) run beside the main thread's queue.
     */
    public static void runMainThread() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + 200;
        while (true) {
            Duration next = looper.getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > end) {
                break;
            }
            looper.runOneTask();
            sleep(2);
        }
        looper.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
        sleep(20);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the app's clock and the real clock run (child processes, servers, timers) until the condition holds. */
    public static void await(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + seconds + " s");
            }
            runMainThread();
        }
    }

    /** "Site Survey" from the options menu: the survey configuration dialog. */
    public static Dialog openSurveyConfig(MainScreenActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menuStartStopSurvey);
        AppHarness.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** Survey config: Active + the test's radio, "Config ..." (its settings dialog, filled by configure), then Set. */
    public static void startActiveSurvey(MainScreenActivity activity, int testRadio, Consumer<Dialog> configure) {
        Dialog config = openSurveyConfig(activity);
        config.findViewById(R.id.config_survey_active_checkbox).performClick();
        config.findViewById(testRadio).performClick();
        config.findViewById(R.id.config_survey_active_btn_config).performClick();
        configure.accept(ShadowDialog.getLatestDialog());
        pressSet(config);
    }

    /** "Stop Survey" from the options menu (the survey state is process-wide: tests end their surveys). */
    public static void stopSurvey(MainScreenActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menuStartStopSurvey);
        AppHarness.settle();
    }

    public static void pressSet(Dialog config) {
        ((EditText) config.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("2000");
        config.findViewById(R.id.config_survey__btn_set).performClick();
        AppHarness.settle();
    }

    /** A double tap on the floor map records a point; returns it once its active test has stored its results. */
    public static SurveyPoint recordActivePoint(MainScreenActivity activity, int seconds) {
        doubleTap(activity.mainView.getImageView(), 150, 200);
        await(() -> !activity.wifiData.surveyPoints.isEmpty() && activity.wifiData.surveyPoints.get(0).getParentSurvey() != null, seconds);
        return activity.wifiData.surveyPoints.get(0);
    }

    /** A results dialog's "Save": the report settings (OK), then "Save as..." with the given name (Yes). */
    public static File saveReport(Dialog results, int saveButton, String name) {
        results.findViewById(saveButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReportOk).performClick();
        AppHarness.settle();
        AlertDialog saveAs = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) saveAs.findViewById(R.id.editTextPdfFilename)).setText(name);
        saveAs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The report is written by a task posted 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppHarness.settle();
        return new File(MainScreenActivity.pdfFolderPath, name);
    }
}
