/*
 * Robolectric tests that drive MainScreenActivity through the Project menu, the file explorer, the
 * System Menu and the Back key, and check the CSV files written under
 * MainScreenActivity.csvFolderPath and the data store's state afterwards. The static helpers are
 * shared pieces: pass and passUntil let main-looper time and real time run so posted tasks and
 * background threads can finish. openCsv plays the whole Open CSV round trip and feeds the
 * explorer's result back to the activity. WALK_FLOOR and plan supply fixture CSV text, written
 * with AppHarness.writeFile and read back through csv and read. Each test launches the activity
 * before writing or opening files.
 */
package com.tornevik.wificonsole.system.survey;

import static com.tornevik.wificonsole.AppHarness.press;
import static com.tornevik.wificonsole.AppHarness.systemMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.FileExplorerActivity;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.SiteFloorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Projects and surveys in CSV files, reset, clear and exit; the CSV rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProjectFilesTest {

    /** A floor survey as the app saves it: two points (the first with a ping result), one note with its image, the floor. */
    public static final String WALK_FLOOR = "NumberOfSurveyPoints,2\n"
            + "NumberOfInterpolatedPoints,2\n"
            + "RemovedPoint,0\n"
            + "PreSurveyPoints,0\n"
            + "SurveyNotes,1\n"
            + "NumberOfAccessPoints,2\n"
            + "0,\"SurveyLocation:100.00;120.00;0.00%timestamp:1700000000000%deviceMac:02:00:00:00:00:00"
            + "%connectedMac:00:11:22:33:44:01%SpeedTest:24.5;3.0;0.0type=1<APDetails:"
            + "1;Office;00:11:22:33:44:01;2437;-45;6;[WPA2-PSK-CCMP][ESS]-RadioType-802.11g/n;WPA2-PSK;CCMP;60;110>"
            + "2;Guest;00:11:22:33:44:02;5180;-62;36;[ESS]-RadioType-802.11a/n;Open Access;None;190;110\"\n"
            + "1,\"SurveyLocation:300.00;220.00;0.00%timestamp:1700000005000%deviceMac:02:00:00:00:00:00"
            + "%connectedMac:null%SpeedTest:0.0;0.0;0.0type=0<APDetails:"
            + "1;Office;00:11:22:33:44:01;2437;-58;6;[WPA2-PSK-CCMP][ESS]-RadioType-802.11g/n;WPA2-PSK;CCMP;60;110\"\n"
            + "SurveyNote.0:[150.0,160.0];Desk;desk.png;Jan 01 2024 10-00-00 AM\n"
            + "Floor Map Image:No\n"
            + "Zoomer:1.0,0.0,0.0\n"
            + "Scale:10.0\n"
            + "depInfo:Site0:floor0|null:0.1:NA:99:null:Deployment:WALK\n"
            + "ActiveSurveyType:0\n"
            + "\n";

    /** A planned two-floor deployment (the project CSV a planner hands over), one predefined point a floor. */
    public static String plan(String project, String groundMap, String firstMap) {
        // Builds a project CSV line by line: a "wifiproj" header, then name,type,value rows whose
        // keys nest site, floor and field. The preSurvey values are quoted because they contain a
        // comma. groundMap and firstMap are inserted as given, so openCsvLoadsTheProjectFloors
        // passes the text "null" for floors without an image.
        return "wifiproj\n"
                + "wifiproj.depInfo.fields,string,Corp:-67:null:Deployment:" + project + "\n"
                + "site0.siteName,string,HQ\n"
                + "site0.floor0.gui.floorplan.name,string,Ground\n"
                + "site0.floor0.gui.floorplan.img_name,string," + groundMap + "\n"
                + "site0.floor0.gui.meterPerRuler,float,0.1\n"
                + "site0.floor0.wifi.preSurvey.0.fields,string,\"[10.0,20.0]\"\n"
                + "site0.floor1.gui.floorplan.name,string,First\n"
                + "site0.floor1.gui.floorplan.img_name,string," + firstMap + "\n"
                + "site0.floor1.gui.meterPerRuler,float,0.1\n"
                + "site0.floor1.wifi.preSurvey.0.fields,string,\"[30.0,40.0]\"\n";
    }

    /** Lets time pass on the main looper (posted and delayed tasks run) while background threads work. */
    public static void pass(long millis) {
        // Advances looper time in 100 ms steps, so the total is rounded up to a whole step. For
        // example, 250 gives three steps, or 300 ms of looper time and about 30 ms of real sleep.
        // A value of 0 or less runs no step and only settles.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives background threads wall-clock time between looper
                // steps. An interrupt is re-flagged on the thread rather than dropped.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Settles once more so that work queued by the last step also runs before the caller
        // asserts.
        AppHarness.settle();
    }

    /**
     * Lets the app's clock and the real clock run until the condition holds and nothing is due on the main looper within
     * a second (a load goes on in steps posted up to 500 ms apart); 10 s at most.
     */
    public static void passUntil(BooleanSupplier condition) {
        // The looper is fetched once and polled on each check inside await.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        SurveySteps.await(() -> {
            Duration next = looper.getNextScheduledTaskTime();
            // A zero duration is taken to mean nothing is queued. Otherwise the next task must be
            // more than a second past the current uptime. For example, at uptime 2000 a task due
            // at 2400 keeps waiting, while one due at 3500 counts as quiet.
            return condition.getAsBoolean() && (next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 1000);
        }, 10);
    }

    public static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * String.valueOf turns a missing message into the text "null" instead of throwing, so
     * assertEquals reports a plain mismatch.
     */
    public static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Types into the string prompt (one-click code, file name) and answers Yes. */
    public static void answer(AlertDialog prompt, int editId, String text) {
        ((EditText) prompt.findViewById(editId)).setText(text);
        // The text must be set before Yes is pressed, because the positive button is what reads
        // the field.
        press(prompt, DialogInterface.BUTTON_POSITIVE);
    }

    /** Project > Open CSV, then the file explorer: returns the names it lists after picking the given file, once loaded. */
    public static List<String> openCsv(MainScreenActivity activity, String fileName, BooleanSupplier loaded) {
        shadowOf(activity).clickMenuItem(ResourceIds.submenuProjectOpenCsv);
        // Gives the menu handler time to start the explorer for a result before that request is
        // taken below.
        pass(300);
        // The same request intent is handed back in receiveResult, so the activity sees the
        // request it made.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, request).setup().get();
        List<String> names = new ArrayList<>();
        int picked = -1;
        // The user walks down from the storage root (the explorer's first entry) to the CSV folder.
        String root = (String) explorer.getListView().getAdapter().getItem(0);
        // Each step rebuilds names from the current listing before clicking. A step that is not
        // listed is skipped, and the next step is searched in the same list. After the loop, names
        // holds the listing in which fileName was searched, which is what the caller checks for
        // filtering.
        for (String step : new String[] {root, "TorneVik/", "data/", "csv/", fileName}) {
            ListView list = explorer.getListView();
            names.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add((String) list.getAdapter().getItem(i));
            }
            picked = names.indexOf(step);
            if (picked >= 0) {
                list.performItemClick(null, picked, picked);
            }
        }
        // Only the last step's result is checked, so a failure shows the request extras and the
        // final listing.
        if (picked < 0) {
            throw new AssertionError(request.getExtras() + " lists " + names);
        }
        // Picking a file brings up a confirmation alert, and its Yes sets the explorer's result.
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        shadowOf(activity).receiveResult(request, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());
        // Waits on the caller's own loaded condition, because a load goes on in posted steps after
        // the result arrives.
        passUntil(loaded);
        return names;
    }

    public static File csv(String name) {
        return new File(MainScreenActivity.csvFolderPath, name);
    }

    static String read(File f) throws Exception {
        // Reads the whole file as UTF-8 so tests can compare exact text, including the final blank
        // line of WALK_FLOOR.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Project > Save As writes the project CSV and one CSV per floor; a name with "/" is refused. */
    @Test
    public void saveAsWritesTheProjectAndItsFloorCsv() throws Exception {
        MainScreenActivity activity = AppHarness.launch().get();

        shadowOf(activity).clickMenuItem(ResourceIds.submenuProjectSaveAs);
        AppHarness.settle();
        // A name containing "/" is refused with a toast, and no file is written under either part
        // of the name.
        answer(alert(), ResourceIds.editTextCsvFilename, "lab/1");
        assertTrue(AppHarness.toasts().contains("The file name is empty or invalid. Retry..."));
        assertFalse(csv("lab.csv").exists());

        shadowOf(activity).clickMenuItem(ResourceIds.submenuProjectSaveAs);
        AppHarness.settle();
        answer(alert(), ResourceIds.editTextCsvFilename, "lab1");
        assertEquals("WiFi data saved as " + MainScreenActivity.csvFolderPath + "/lab1.csv", message(alert()));
        String project = read(csv("lab1.csv"));
        // The project name is appended as the last depInfo field after the default
        // "NA:99:null:Deployment:" prefix.
        assertTrue(project, project.startsWith("wifiproj\nwifiproj.depInfo.fields,string,NA:99:null:Deployment:lab1\n"));
        assertTrue(project, project.contains("site0.floor0.gui.floorplan.name,string,floor0\n"));
        String floor = read(csv("lab1-Site0-floor0.csv"));
        // A fresh launch has no survey points, yet the floor file still carries the scanned APs'
        // MACs.
        assertTrue(floor, floor.startsWith("NumberOfSurveyPoints,0\n"));
        assertTrue(floor, floor.contains("00:11:22:33:44:01") && floor.contains("00:11:22:33:44:03"));
        assertTrue(floor, floor.contains("depInfo:Site0:floor0|null:0.1:NA:99:null:Deployment:lab1\n"));
        // After a successful save, the data store remembers the project file name, which other
        // tests use as their "loaded" signal.
        assertEquals("lab1.csv", activity.wifiData.getDataStore().getFileName());
    }

    /** Project > Open CSV lists only CSV files; a two-floor project loads its floors and offers the floor list. */
    @Test
    public void openCsvLoadsTheProjectFloors() {
        MainScreenActivity activity = AppHarness.launch().get();
        AppHarness.writeFile(csv("PLAN.csv"), plan("PLAN", "null", "null"));
        AppHarness.writeFile(csv("readme.txt"), "not a survey");
        // An empty file with a second dot in its name is still listed, while the .txt file is not.
        // Listing goes by the ".csv" ending, not by content.
        AppHarness.writeFile(csv("plan.v2.csv"), "");

        List<String> listed = openCsv(activity, "PLAN.csv", () -> "PLAN.csv".equals(activity.wifiData.getDataStore().getFileName()));
        assertTrue(listed.contains("PLAN.csv"));
        assertTrue(listed.contains("plan.v2.csv"));
        assertFalse(listed.contains("readme.txt"));

        assertEquals(2, activity.wifiData.getDataStore().getFloorMap().size());
        assertEquals("PLAN.csv", activity.wifiData.getDataStore().getFileName());
        Dialog floors = ShadowDialog.getLatestDialog();
        assertTrue(floors.isShowing());
        // Loading a multi-floor project leaves a floor chooser open. Each radio label joins the
        // site name and floor name, so floor1 of HQ reads "HQ First".
        assertEquals("2 floor(s)", String.valueOf(shadowOf(floors).getTitle()));
        RadioGroup group = floors.findViewById(ResourceIds.radioGroupForDeploymentInfo);
        assertEquals("HQ First", ((RadioButton) group.getChildAt(1)).getText().toString());
    }

    /** CSV rule: a saved project read from CSV and saved again gives the same files (floor, points, APs, note). */
    @Test
    public void projectCsvReadsAndWritesBackUnchanged() throws Exception {
        MainScreenActivity activity = AppHarness.launch().get();
        String project = "wifiproj\n"
                + "wifiproj.depInfo.fields,string,NA:99:null:Deployment:WALK\n"
                + "site0.siteName,string,Site0\n"
                + "site0.floor0,Floor,\"[0.0,0.0,0.0]\t20.0\t0.0\t2.6\"\n"
                + "site0.floor0.gui.floorplan.name,string,floor0\n"
                + "site0.floor0.gui.floorplan.img_name,string,null\n"
                + "site0.floor0.gui.meterPerRuler,float,0.1\n";
        AppHarness.writeFile(csv("WALK.csv"), project);
        AppHarness.writeFile(csv("WALK-Site0-floor0.csv"), WALK_FLOOR);

        openCsv(activity, "WALK.csv", () -> activity.wifiData.surveyPoints.size() == 2);
        assertEquals(2, activity.wifiData.surveyPoints.size());
        assertEquals(1, activity.wifiData.noteList.size());
        assertEquals("desk.png", activity.wifiData.noteList.get(0).getImageLink());
        assertEquals("WALK", activity.wifiData.getDataStore().getCurrentFloor().getProject());

        shadowOf(activity).clickMenuItem(ResourceIds.submenuProjectSaveAs);
        AppHarness.settle();
        answer(alert(), ResourceIds.editTextCsvFilename, "WALK");
        // Whole-file equality: the project and floor files must come back byte for byte, including
        // field order and the trailing empty line.
        assertEquals(project, read(csv("WALK.csv")));
        assertEquals(WALK_FLOOR, read(csv("WALK-Site0-floor0.csv")));
    }

    /** Floor keys: the floor string round-trips, its key names the floor's files; a malformed string is not valid. */
    @Test
    public void floorStringsAndKeys() {
        SiteFloorInfo floor = new SiteFloorInfo("HQ:First Floor|plan 1.png:0.1:Corp:-67:null:Deployment:PLAN");
        assertTrue(floor.isValid());
        // The space in the floor name is dropped by toString, while the image name "plan 1.png"
        // keeps its space.
        assertEquals("HQ:FirstFloor|plan 1.png:0.1:Corp:-67:null:Deployment:PLAN", floor.toString());
        // The key joins project, site and floor with "-". The default floor gives
        // "null-Site0-floor0", which is the shape of the file names Save As writes.
        assertEquals("PLAN-HQ-FirstFloor", floor.getUniqueKey());
        assertEquals(floor.toString(), new SiteFloorInfo(floor.toString()).toString());
        assertEquals("null-Site0-floor0", new SiteFloorInfo().getUniqueKey());
        // A string with "wide" where the scale number stands, and only four fields, is reported as
        // not valid.
        assertFalse(new SiteFloorInfo("HQ:First|plan.png:wide:Corp").isValid());
        // A pre-survey key built with "First Floor" still matches the floor string whose name lost
        // its space, but a key for another floor name does not.
        assertTrue(PreSurveyPoint.matchesKey(PreSurveyPoint.buildKey("HQ", "First Floor", 3), floor.toString()));
        assertFalse(PreSurveyPoint.matchesKey(PreSurveyPoint.buildKey("HQ", "Ground", 3), floor.toString()));
    }

    /** System Menu "Reset the Application" asks first; Cancel keeps the survey, OK starts a new project. */
    @Test
    public void resetTheApplicationStartsANewProject() {
        MainScreenActivity activity = AppHarness.launch().get();
        AppHarness.writeFile(csv("WALK-Site0-floor0.csv"), WALK_FLOOR);
        // A single floor CSV can be opened directly, without its project file.
        openCsv(activity, "WALK-Site0-floor0.csv", () -> activity.wifiData.surveyPoints.size() == 2);

        systemMenu(activity, "Reset the Application");
        Dialog reset = ShadowDialog.getLatestDialog();
        // The menu item reads "Reset the Application", but the dialog it opens is titled "Reset
        // the Floor".
        assertEquals("Reset the Floor", String.valueOf(shadowOf(reset).getTitle()));
        reset.findViewById(ResourceIds.btnCancelDlgConfirmSurveyFloorReset).performClick();
        AppHarness.settle();
        assertEquals(2, activity.wifiData.surveyPoints.size());

        systemMenu(activity, "Reset the Application");
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btnOkDlgConfirmSurveyFloorReset).performClick();
        AppHarness.settle();
        assertEquals(0, activity.wifiData.surveyPoints.size());
        assertEquals(0, activity.wifiData.noteList.size());
        // Reset drops the project name and falls back to the default project file, unlike Clear
        // Survey Data below.
        assertNull(activity.wifiData.getDataStore().getCurrentFloor().getProject());
        assertEquals("default_project.csv", activity.wifiData.getDataStore().getFileName());
    }

    /** System Menu "Clear Survey Data" warns; No keeps the data, YES deletes the floor's points and notes. */
    @Test
    public void clearSurveyDataWarnsThenClears() {
        MainScreenActivity activity = AppHarness.launch().get();
        AppHarness.writeFile(csv("WALK-Site0-floor0.csv"), WALK_FLOOR);
        openCsv(activity, "WALK-Site0-floor0.csv", () -> activity.wifiData.surveyPoints.size() == 2);

        systemMenu(activity, "Clear Survey Data");
        assertEquals("Warning: All survey data on the current floor will be deleted. Are you sure to proceed?", message(alert()));
        press(alert(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, activity.wifiData.surveyPoints.size());

        systemMenu(activity, "Clear Survey Data");
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, activity.wifiData.surveyPoints.size());
        assertEquals(0, activity.wifiData.noteList.size());
        // Clear removes points and notes but keeps the loaded project's name.
        assertEquals("WALK", activity.wifiData.getDataStore().getCurrentFloor().getProject());
    }

    /** Back asks to save the WiFi data; a bad name keeps the app open, a good one saves and exits. */
    @Test
    public void backAsksToSaveThenExits() throws Exception {
        MainScreenActivity activity = AppHarness.launch().get();

        // onKeyDown is called directly, so the activity's own Back handling runs instead of the
        // default finish.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHarness.settle();
        assertEquals("Do you want to save the current WiFi data?", message(alert()));
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        // A name containing "?" is not accepted, and after half a second the activity is still not
        // finishing.
        answer(alert(), ResourceIds.editTextCsvFilename, "exit?");
        pass(500);
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHarness.settle();
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        answer(alert(), ResourceIds.editTextCsvFilename, "exit1");
        // Saving and finishing happen after the answer, so time is passed before checking for the
        // floor file and isFinishing.
        pass(500);
        assertTrue(csv("exit1-Site0-floor0.csv").exists());
        assertTrue(activity.isFinishing());
    }
}
