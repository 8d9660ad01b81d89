package com.tornevik.wificonsole.system.survey;

import static com.tornevik.wificonsole.AppHarness.latest;
import static com.tornevik.wificonsole.AppHarness.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;
import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.wifi.ScanResultReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Site surveys started from the options menu and taps on the map. */
@RunWith(RobolectricTestRunner.class)
public class SiteSurveyJobsTest {

    /** A new process: no survey running, no scan pending (tests of one class share the statics). */
    @Before
    public void freshProcess() {
        MapModeState.getInstance().reset();
        ScanResultReceiver.setScanInProgress(false);
    }

    /** Lets the main looper's clock run on (the survey steps are timed posts on it). */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Double tap on the floor map to record survey points", then the scan step has time to end. */
    static void doubleTap(MainScreenActivity a, float x, float y) {
        tap(a.mainView.getImageView(), x, y);
        tap(a.mainView.getImageView(), x, y);
        idle(1000);
    }

    static void press(int which) {
        ((AlertDialog) latest()).getButton(which).performClick();
        AppHarness.settle();
    }

    static Dialog openConfig(MainScreenActivity a) {
        shadowOf(a).clickMenuItem(R.id.menuStartStopSurvey);
        Dialog config = latest();
        assertEquals("Site Survey Configuration", title(config));
        ((EditText) config.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("2000");
        return config;
    }

    /** Start pressed in the config dialog, and the "Double tap..." message acknowledged. */
    static void start(Dialog config) {
        config.findViewById(R.id.config_survey__btn_set).performClick();
        AppHarness.settle();
        assertTrue(String.valueOf(shadowOf((AlertDialog) latest()).getMessage()).startsWith("Double tap on the floor map"));
        press(DialogInterface.BUTTON_NEUTRAL);
    }

    /** The title the options menu shows (the app inflates its own menu, so the shadow has none). */
    static String menuTitle(MainScreenActivity a, int id) {
        return AppHarness.optionsMenu(a).findItem(id).getTitle().toString();
    }

    /** The open dialog of that title, or null. */
    static Dialog showing(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && title(d).equals(title)) {
                return d;
            }
        }
        return null;
    }

    /** The passive survey from "Site Survey" to the saved CSV, which Lite caps at 5 points. */
    @Test
    public void passiveSurveyRecordsDoubleTapsAndTheLiteSaveKeepsFivePoints() throws Exception {
        MainScreenActivity a = AppHarness.launch().get();
        Dialog config = openConfig(a);
        // A harmless mistake: a zero scan frequency is refused and the dialog stays open.
        ((EditText) config.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("0");
        config.findViewById(R.id.config_survey__btn_set).performClick();
        assertTrue(config.isShowing());
        assertTrue(AppHarness.toasts().contains("Invalid frequency value!"));
        ((EditText) config.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("2000");
        start(config);
        assertEquals("Stop Survey", menuTitle(a, R.id.menuStartStopSurvey));
        assertTrue(a.reportManager.isScanning());

        // A single tap records nothing; a double tap records a point holding the scan.
        tap(a.mainView.getImageView(), 60, 60);
        idle(1500);
        assertEquals(0, a.wifiData.getPointCount());
        for (int i = 1; i <= 5; i++) {
            doubleTap(a, 40 + 40 * i, 100);
            assertEquals(i, a.wifiData.getPointCount());
        }
        SurveyPoint first = a.wifiData.surveyPoints.get(0);
        assertEquals(3, first.getScans().size());
        assertEquals("Office", SurveyPoint.strongestScan(first.getScans()).ssid);
        assertEquals(a.mapLayout, first.pointIcon.getParent());
        assertNull(showing("Reminder"));
        // Tapping on past the Lite limit: the reminder comes, the point is still recorded.
        doubleTap(a, 280, 100);
        assertTrue(showing("Reminder") != null);
        assertEquals(6, a.wifiData.getPointCount());

        shadowOf(a).clickMenuItem(R.id.menuStartStopSurvey);
        AppHarness.settle();
        assertFalse(a.reportManager.isScanning());
        assertEquals("Save WiFi Data", title(latest()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Save as...", title(latest()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("WiFi Data Saved", title(latest()));
        String floorKey = a.wifiData.getDataStore().getCurrentFloor().getUniqueKey();
        List<String> lines = Files.readAllLines(new File(MainScreenActivity.csvFolderPath, floorKey + ".csv").toPath());
        assertEquals("NumberOfSurveyPoints,5", lines.get(0));
        assertEquals(5, lines.stream().filter(l -> l.matches("\\d+,\"SurveyLocation:.*")).count());
        assertEquals("Site Survey", menuTitle(a, R.id.menuStartStopSurvey));
    }

    /** The auto survey samples every N seconds and spreads the samples along the walked line. */
    @Test
    public void autoSurveySpreadsTheTimedSamplesAlongTheWalkedLine() {
        MainScreenActivity a = AppHarness.launch().get();
        Dialog config = openConfig(a);
        config.findViewById(R.id.config_survey_ass_checkbox).performClick();
        config.findViewById(R.id.config_survey_ass_btn_config).performClick();
        Dialog rate = latest();
        assertEquals("Set Refresh Rate of Auto Survey (Seconds)", title(rate));
        assertEquals("10", ((EditText) rate.findViewById(R.id.editTextInterpolateRefreshrate)).getText().toString());
        // A harmless mistake: a rate that is not a number is refused with a toast.
        ((EditText) rate.findViewById(R.id.editTextInterpolateRefreshrate)).setText("3s");
        rate.findViewById(R.id.btnSubmitInterpolateRefreshrate).performClick();
        assertTrue(AppHarness.toasts().contains("Invalid Refresh Rate!"));
        assertEquals(10, a.wifiData.surveyTool.getInterval());
        config.findViewById(R.id.config_survey_ass_btn_config).performClick();
        ((EditText) latest().findViewById(R.id.editTextInterpolateRefreshrate)).setText("3");
        latest().findViewById(R.id.btnSubmitInterpolateRefreshrate).performClick();
        assertEquals(3, a.wifiData.surveyTool.getInterval());
        assertTrue(config.isShowing());
        start(config);

        doubleTap(a, 60, 60);
        assertEquals(1, a.wifiData.getPointCount());
        SurveyPoint from = a.wifiData.getLastPoint();
        idle(10000); // samples at 0.1 s, 3.1 s, 6.1 s and 9.1 s; the first is dropped
        doubleTap(a, 260, 160);
        List<SurveyPoint> points = a.wifiData.surveyPoints;
        assertEquals(1 + 3 + 1, points.size());
        SurveyPoint to = points.get(4);
        for (int k = 1; k <= 3; k++) {
            SurveyPoint p = points.get(k);
            assertEquals(from.mapX + (to.mapX - from.mapX) * k / 4, p.mapX, 0.01);
            assertEquals(from.mapY + (to.mapY - from.mapY) * k / 4, p.mapY, 0.01);
            assertEquals(3, p.getScans().size());
        }
    }

    /** The trail keeps at most ten samples a leg, the first and the last among them. */
    @Test
    public void autoSurveyKeepsAtMostTenSamplesALeg() {
        MainScreenActivity a = AppHarness.launch().get();
        Dialog config = openConfig(a);
        config.findViewById(R.id.config_survey_ass_checkbox).performClick();
        start(config);
        doubleTap(a, 60, 60);
        idle(150000); // 16 samples at the default 10 s
        doubleTap(a, 260, 160);
        assertEquals(1 + 10 + 1, a.wifiData.getPointCount());
    }

    /** The predefined points of an opened project are surveyed by a double tap on them. */
    @Test
    public void predefinedPointsAreSurveyedAndUnfinishedOnesWarnOnSave() {
        MainScreenActivity a = AppHarness.launch().get();
        File project = new File(MainScreenActivity.csvFolderPath, "plan.csv");
        AppHarness.writeFile(project, "wifiproj\nsite0.siteName,string,HQ\nsite0.floor0.gui.floorplan.name,string,Ground\n"
                + "site0.floor0.wifi.preSurvey.0.fields,string,\"[10.0,10.0]\"\n"
                + "site0.floor0.wifi.preSurvey.1.fields,string,\"[20.0,10.0]\"\n"
                + "site0.floor0.wifi.preSurvey.2.fields,string,\"[30.0,10.0]\"\n");
        shadowOf(a).clickMenuItem(R.id.submenuProjectOpenCsv);
        idle(100);
        Intent explorer = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(explorer, 1, new Intent().putExtra("SelectedFile", project.getAbsolutePath()));
        idle(3000);
        assertEquals(3, a.wifiData.pathList.size());
        PreSurveyPoint planned = a.wifiData.pathList.get(0);
        assertEquals(a.mapLayout, planned.pointIcon.getParent());

        // A harmless mistake: tapping a planned point before the survey starts records nothing.
        planned.pointIcon.performClick();
        planned.pointIcon.performClick();
        idle(1000);
        assertFalse(planned.isSurveyed());

        start(openConfig(a));
        planned.pointIcon.performClick();
        planned.pointIcon.performClick();
        idle(1000);
        assertEquals(1, a.wifiData.getPointCount());
        assertTrue(planned.isSurveyed());
        assertNull(planned.pointIcon.getParent());
        PreSurveyPoint last = a.wifiData.pathList.get(2);
        last.pointIcon.performClick();
        last.pointIcon.performClick();
        idle(1000);
        // The map: each recorded point once, the one planned point left once, no view of a surveyed one.
        assertEquals(2, a.wifiData.getPointCount());
        for (SurveyPoint point : a.wifiData.surveyPoints) {
            assertEquals(a.mapLayout, point.pointIcon.getParent());
        }
        int[] plannedViews = new int[3];
        for (int i = 0; i < a.mapLayout.getChildCount(); i++) {
            int id = a.mapLayout.getChildAt(i).getId();
            if (id >= 1200 && id < 1203) {
                plannedViews[id - 1200]++;
            }
        }
        assertEquals("[0, 1, 0]", java.util.Arrays.toString(plannedViews));

        shadowOf(a).clickMenuItem(R.id.submenuProjectSaveAs);
        assertEquals("Save to csv", title(latest()));
        assertEquals("Warning! Some Predefined Survey Points are unfinished. Are you sure to save?",
                String.valueOf(shadowOf((AlertDialog) latest()).getMessage()));
    }

    /** A tap on a point shows its data; a long tap on the last point removes it. */
    @Test
    public void pointDetailsOnTapAndTheLastPointRemovedOnLongTap() {
        MainScreenActivity a = AppHarness.launch().get();
        start(openConfig(a));
        doubleTap(a, 80, 80);
        doubleTap(a, 200, 80);
        SurveyPoint first = a.wifiData.surveyPoints.get(0);
        first.pointIcon.performClick();
        Dialog details = latest();
        assertTrue(title(details).startsWith("Point #1 at"));
        assertTrue(((TextView) details.findViewById(R.id.surveyLocation)).getText().toString()
                .contains("the Strongest AP: Office (-45 dBm)"));
        assertTrue(((TextView) details.findViewById(R.id.apinformation)).getText().toString().contains("Lab (00:11:22:33:44:03)"));
        details.findViewById(R.id.btnOkForSurveyDataDlg).performClick();
        assertFalse(details.isShowing());

        // A harmless mistake: a long tap on a point that is not the last one offers no removal.
        first.pointIcon.performLongClick();
        assertEquals(details, latest());
        SurveyPoint last = a.wifiData.getLastPoint();
        last.pointIcon.performLongClick();
        assertEquals("Are you sure to remove the survey point?", String.valueOf(shadowOf((AlertDialog) latest()).getMessage()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, a.wifiData.getPointCount());
        assertNull(last.pointIcon.getParent());
    }

    /** The summary counts the survey and colours the scores against the thresholds. */
    @Test
    public void resultsSummaryColoursTheScoresAgainstTheThresholds() {
        MainScreenActivity a = AppHarness.launch().get();
        start(openConfig(a));
        doubleTap(a, 80, 80);
        doubleTap(a, 200, 80);
        shadowOf(a).clickMenuItem(R.id.menuStartStopSurvey);
        AppHarness.settle();
        shadowOf(a).clickMenuItem(R.id.submenuSurveyResults);
        Dialog summary = latest();
        assertEquals("Summary", title(summary));
        TableLayout counts = (TableLayout) summary.findViewById(R.id.siteSurveyResultsTable);
        assertEquals("2", cell(counts, 0).getText().toString());
        TableLayout scores = (TableLayout) summary.findViewById(R.id.siteSurveyPerformanceTable);
        assertEquals("-45", cell(scores, 0).getText().toString());
        assertEquals(Color.rgb(102, 255, 99), cell(scores, 0).getCurrentTextColor());

        summary.findViewById(R.id.btnSurveyResultesThreshold).performClick();
        Dialog thresholds = latest();
        assertEquals("Performance Thresholds for Report", title(thresholds));
        EditText rssi = (EditText) thresholds.findViewById(R.id.editMinRSSI);
        assertEquals("-75.0", rssi.getText().toString());
        // A threshold that is not a number is refused, changes nothing and is offered again to correct.
        rssi.setText("strong");
        thresholds.findViewById(R.id.btnPerformanceRequirementOk).performClick();
        assertEquals("Invalid Input", title(latest()));
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(thresholds.isShowing());
        assertEquals(-75f, a.wifiData.getTracker().getRssi(), 0f);
        rssi.setText("-40");
        latest().findViewById(R.id.btnPerformanceRequirementOk).performClick();
        assertTrue(summary.isShowing());
        assertEquals(Color.rgb(255, 0, 0), cell(scores, 0).getCurrentTextColor());
    }

    /** A cell of a results table's value row (cells and spacers alternate). */
    static TextView cell(TableLayout table, int column) {
        return (TextView) ((TableRow) table.getChildAt(1)).getChildAt(2 * column);
    }
}
