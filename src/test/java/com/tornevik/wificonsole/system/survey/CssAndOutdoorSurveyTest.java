package com.tornevik.wificonsole.system.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;
import com.tornevik.wificonsole.library.ShowCssChartActivity;
import com.tornevik.wificonsole.system.survey.css.CssSettings;
import com.tornevik.wificonsole.system.survey.outdoor.GoogleMapView;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.function.Consumer;

import kankan.wheel.widget.WheelView;

/**
 * The Continuous Site Survey from the survey configuration's CSS box with its chart/table screen, and
 * the outdoor survey on the plain map stand-in with GPS fixes from the host's LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class CssAndOutdoorSurveyTest {

    /** Survey config: CSS box, Config (its settings, filled by configure, then Save), Set. Returns the config dialog. */
    private static Dialog configureCss(MainScreenActivity activity, Consumer<Dialog> configure) {
        Dialog config = SurveySteps.openSurveyConfig(activity);
        config.findViewById(R.id.config_survey_css_checkbox).performClick();
        config.findViewById(R.id.config_survey_css_btn_config).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        configure.accept(settings);
        settings.findViewById(R.id.btnCssSave).performClick();
        return config;
    }

    /** ... then Set and the double tap that starts the survey; returns the chart screen's intent it starts. */
    private static Intent startCss(MainScreenActivity activity, Consumer<Dialog> configure) {
        SurveySteps.pressSet(configureCss(activity, configure));
        SurveySteps.doubleTap(activity.mainView.getImageView(), 150, 200);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void pollEveryHalfSecond(Dialog settings) {
        ((EditText) settings.findViewById(R.id.editCssFreq)).setText("0.01");
    }

    /** "Stop Survey": the next CSS poll finds the map unloaded and ends the survey. */
    private static void stopSurvey(MainScreenActivity activity) {
        SurveySteps.stopSurvey(activity);
        SurveySteps.await(() -> !CssSettings.getInstance().isRecording() && !CssSettings.getInstance().isActive(), 10);
    }

    /** The messages of the alert dialogs shown so far. */
    private static java.util.List<String> messages() {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                texts.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
            }
        }
        return texts;
    }

    /** The stop-time picker: day wheel at today, then hour (1-12), minute and am/pm, then "set". */
    private static String pickStopTime(Dialog settings, int hour, int minute, int amPm) {
        settings.findViewById(R.id.editStopTime).performClick();
        AppHarness.settle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) picker.findViewById(R.id.wv_hour)).setCurrentItem(hour - 1);
        ((WheelView) picker.findViewById(R.id.wv_minute)).setCurrentItem(minute);
        ((WheelView) picker.findViewById(R.id.wv_ampm)).setCurrentItem(amPm);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        return ((EditText) settings.findViewById(R.id.editStopTime)).getText().toString();
    }

    @Test
    public void cssFromTheConfigBoxRecordsAndPushesToTheDatabase() {
        MainScreenActivity activity = AppHarness.launch().get();
        shadowOf(activity).clickMenuItem(R.id.menuStartStopCSS);
        assertEquals("Not Supported in this Lite Edition", shadowOf(ShadowDialog.getLatestDialog()).getTitle());

        Intent chart = startCss(activity, settings -> {
            pollEveryHalfSecond(settings);
            settings.findViewById(R.id.remoteCSSToDB).performClick();
        });
        assertEquals(ShowCssChartActivity.class.getName(), chart.getComponent().getClassName());
        assertTrue(CssSettings.getInstance().isRecording());
        // Each poll logs a point; the remote buffer sends the session record once and every point's scan each second.
        SurveySteps.await(() -> activity.wifiData.surveyPoints.size() >= 3 && AppHarness.php().surveyDataTable.size() >= 2, 15);
        Map<String, String> record = AppHarness.php().surveyTable.values().iterator().next();
        assertEquals("3", record.get("NumberOfAccessPoints"));
        Map<String, String> data = AppHarness.php().surveyDataTable.get(0);
        assertEquals(record.get("SurveyRecordName"), data.get("SurveyRecordName"));
        assertTrue(data.get("APDetails").contains("Office"));

        stopSurvey(activity);
    }

    @Test
    public void stopTimeFromThePickerEndsAndSavesTheSurvey() {
        MainScreenActivity activity = AppHarness.launch().get();
        String stopBefore = CssSettings.getInstance().getStopTime();
        // A frequency that isn't a number is refused before anything is stored.
        Dialog config = configureCss(activity, settings -> ((EditText) settings.findViewById(R.id.editCssFreq)).setText("abc"));
        assertTrue(messages().contains("Invalid freq value. Please enter a positive number."));
        assertEquals(stopBefore, CssSettings.getInstance().getStopTime());

        config.findViewById(R.id.config_survey_css_btn_config).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        String today = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
        // The wheel's 12 pm is noon of the picked day.
        assertEquals(today + " 12:30", pickStopTime(settings, 12, 30, Calendar.PM));
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
        assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm").format(now.getTime()),
                pickStopTime(settings, hour, now.get(Calendar.MINUTE), now.get(Calendar.AM_PM)));
        pollEveryHalfSecond(settings);
        settings.findViewById(R.id.btnCssSave).performClick();
        SurveySteps.pressSet(config);
        SurveySteps.doubleTap(activity.mainView.getImageView(), 150, 200);

        // The stop time (this minute) has passed at the first poll: stopped, and the floor's points saved as CSV.
        SurveySteps.await(() -> !CssSettings.getInstance().isRecording(), 5);
        assertTrue(messages().contains("Continuous Site Survey has been stopped and saved!"));
        String floorKey = activity.wifiData.getDataStore().getCurrentFloor().getUniqueKey();
        assertTrue(new File(MainScreenActivity.csvFolderPath, floorKey + ".csv").isFile());
        SurveySteps.stopSurvey(activity);
    }

    @Test
    public void chartScreenShowsTheApsAndReturnsASnapshotWhenAsked() {
        MainScreenActivity activity = AppHarness.launch().get();
        Intent chartIntent = startCss(activity, CssAndOutdoorSurveyTest::pollEveryHalfSecond);
        SurveySteps.await(() -> activity.wifiData.surveyPoints.size() >= 3, 10);

        // The host opens the screen the app asked for: two pages, chart and table.
        ActivityController<ShowCssChartActivity> chartScreen = Robolectric.buildActivity(ShowCssChartActivity.class, chartIntent).setup();
        ShowCssChartActivity chart = chartScreen.get();
        SurveySteps.await(() -> ((TableLayout) chart.findViewById(R.id.csstable)).getChildCount() == 4, 5);
        assertEquals(2, chart.getActionBar().getTabCount());
        assertEquals("Css Table", chart.getActionBar().getTabAt(1).getText());
        TableRow office = (TableRow) ((TableLayout) chart.findViewById(R.id.csstable)).getChildAt(1);
        assertEquals("Office", ((TextView) office.getChildAt(0)).getText());
        assertEquals("-45.0", ((TextView) office.getChildAt(2)).getText());
        assertTrue(((ViewGroup) chart.findViewById(R.id.cssGraphViewChart)).getChildCount() > 0);
        // Opened plainly, the screen stays; a snapshot is only taken when the report asks for one.
        assertFalse(chart.isFinishing());

        // As the PDF report starts it (request 107): the chart is saved and its path returned with result 1.
        Intent snapshotIntent = new Intent(activity, ShowCssChartActivity.class).putExtra("GET_CSS_SNAPSHOT", true);
        ActivityController<ShowCssChartActivity> snapshotScreen = Robolectric.buildActivity(ShowCssChartActivity.class, snapshotIntent).setup();
        ShowCssChartActivity snapshot = snapshotScreen.get();
        SurveySteps.await(snapshot::isFinishing, 5);
        assertEquals(1, shadowOf(snapshot).getResultCode());
        File png = new File(shadowOf(snapshot).getResultIntent().getStringExtra("RESULT_CSS_SNAPSHOT_FILEPATH"));
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
        // The host ends both screens (their refresh threads stop on destroy).
        snapshotScreen.pause().stop().destroy();
        chartScreen.pause().stop().destroy();

        stopSurvey(activity);
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Survey config "Outdoor": the map takes the floor map's place and listens to the GPS. */
    private static Dialog chooseOutdoor(MainScreenActivity activity, LocationManager gps) {
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Dialog config = SurveySteps.openSurveyConfig(activity);
        config.findViewById(R.id.config_survey_environment_radiogroup_outdoor).performClick();
        AppHarness.settle();
        return config;
    }

    @Test
    public void outdoorPointsAreGeoTaggedAndTheMapSnapshotSaved() {
        MainScreenActivity activity = AppHarness.launch().get();
        LocationManager gps = activity.getSystemService(LocationManager.class);
        Dialog config = chooseOutdoor(activity, gps);
        GoogleMapView map = activity.findViewById(R.id.mapview);
        assertTrue(map.isAttachedToWindow());

        shadowOf(gps).simulateLocation(fix(59.3293, 18.0686));
        SurveySteps.await(() -> Math.abs(map.getMap().getCameraPosition().target.latitude - 59.3293) < 1e-9, 5);
        SurveySteps.pressSet(config);
        // A double tap on the map records a point at the tapped place (near the centre, at zoom 19).
        SurveySteps.doubleTap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        SurveySteps.await(() -> activity.wifiData.surveyPoints.size() == 1, 5);
        SurveyPoint point = activity.wifiData.surveyPoints.get(0);
        // Its record: latitude;longitude;map centre;visible corners;scale.
        String[] record = OutdoorSurveyFragment.getInstance().describeSurvey(point).split(";");
        assertEquals(59.3293, Double.parseDouble(record[0]), 1e-4);
        assertEquals(18.0686, Double.parseDouble(record[1]), 1e-4);

        // "Save As" takes the map's snapshot as <time>_<date>_WTOUTDOOR.png beside the CSV files.
        shadowOf(activity).clickMenuItem(R.id.submenuProjectSaveAs);
        SurveySteps.await(() -> new File(MainScreenActivity.csvFolderPath).list((dir, name) -> name.endsWith("_WTOUTDOOR.png")).length == 1, 5);

        // GPS switched off during the survey: a notice, and the location settings are opened.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppHarness.settle();
        assertTrue(AppHarness.toasts().contains("Gps Disabled"));
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        SurveySteps.stopSurvey(activity);
    }
}
