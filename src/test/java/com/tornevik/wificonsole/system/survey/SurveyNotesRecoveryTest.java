/*
 * Robolectric tests of survey notes and of recovering a survey from the auto-save backups, reusing
 * the static helpers of SiteSurveyJobsTest to open the survey config, start a survey, double tap
 * the map, let the main looper's clock run and find shown dialogs. Each test launches the main
 * screen through AppHarness and drives it by clicks, menu items and activity results fed back by
 * hand. Work that ends off the main thread, such as the map snapshot or the recovery list, is
 * waited for with AppHarness.awaitTrue. The pruning test writes backup rows straight into
 * SurveyRecordsTable and checks which ones the Back key removes.
 */
package com.tornevik.wificonsole.system.survey;

import static com.tornevik.wificonsole.AppHarness.latest;
import static com.tornevik.wificonsole.AppHarness.title;
import static com.tornevik.wificonsole.system.survey.SiteSurveyJobsTest.doubleTap;
import static com.tornevik.wificonsole.system.survey.SiteSurveyJobsTest.idle;
import static com.tornevik.wificonsole.system.survey.SiteSurveyJobsTest.openConfig;
import static com.tornevik.wificonsole.system.survey.SiteSurveyJobsTest.press;
import static com.tornevik.wificonsole.system.survey.SiteSurveyJobsTest.showing;
import static com.tornevik.wificonsole.system.survey.SiteSurveyJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;
import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.survey.autosave.AutoSaveSettings;
import com.tornevik.wificonsole.system.wifi.ScanResultReceiver;
import com.tornevik.wificonsole.util.camera.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Survey notes, and recovering a survey from the auto-save backups. */
@RunWith(RobolectricTestRunner.class)
public class SurveyNotesRecoveryTest {

    /**
     * Tests of one class share the statics, so the map-mode singleton and the scan-in-progress
     * flag are cleared here; otherwise a survey left running or a scan left pending would carry
     * into the next test.
     */
    @Before
    public void freshProcess() {
        MapModeState.getInstance().reset();
        ScanResultReceiver.setScanInProgress(false);
    }

    /**
     * The cast is unchecked: an id not in the dialog gives null, and the test then fails at the
     * first setText or getText on it.
     */
    static EditText field(Dialog d, int id) {
        return (EditText) d.findViewById(id);
    }

    /** Options "Recover Survey", "No" to saving the data on the map first, then the list of backups. */
    static Dialog openRecoveryList(MainScreenActivity a) {
        // Recover first asks whether to save the data on the map; "No" leads on to the list of
        // backups.
        shadowOf(a).clickMenuItem(R.id.submenuRecover);
        ((AlertDialog) showing("Save WiFi Data")).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        // A one-element array lets the lambda hand its find back out, since the lambda cannot
        // assign a local.
        Dialog[] list = new Dialog[1];
        // The loop does not break, so among the showing dialogs whose title ends in "Record(s)"
        // the last in the shown list is taken; closed lists from earlier calls are skipped by
        // isShowing.
        AppHarness.awaitTrue(() -> {
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && title(d).endsWith("Record(s)")) {
                    list[0] = d;
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** A note with text, an attached file, a photo and a map snapshot; opened, then removed. */
    @Test
    public void noteWithTextFilePhotoAndSnapshotIsOpenedAndRemoved() throws Exception {
        MainScreenActivity a = AppHarness.launch().get();
        start(openConfig(a));
        doubleTap(a, 150, 150);
        // The note is opened during a running survey with one point already recorded.
        a.screenshotButton.performClick();
        Dialog note = latest();
        assertEquals("Survey Note", title(note));
        // The line break is dropped when the note is saved, so the description reads "Doorblocked"
        // with no space.
        field(note, R.id.surveyNotesTextName).setText("Door\nblocked");

        // The chosen file comes back as the "SelectedFile" extra of the explorer's result; the app
        // copies it into the CSV folder and the field shows only its name.
        File plan = new File(MainScreenActivity.tempFolderPath, "riser.pdf");
        AppHarness.writeFile(plan, "%PDF-1.4");
        note.findViewById(R.id.btnSurveyNotesImageChoose).performClick();
        Intent explorer = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(explorer, 1, new Intent().putExtra("SelectedFile", plan.getAbsolutePath()));
        AppHarness.settle();
        assertEquals("riser.pdf", field(note, R.id.surveyNotesImageLocation).getText().toString());
        assertTrue(new File(MainScreenActivity.csvFolderPath, "riser.pdf").isFile());

        // The host's camera: one back-facing camera; the camera screen runs and returns its photo.
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        note.findViewById(R.id.btnSurveyNotesPhoto).performClick();
        Intent photo = shadowOf(a).getNextStartedActivityForResult().intent;
        // Robolectric does not run the started activity, so the camera screen is built from the
        // same intent and its result code and data are passed back through receiveResult.
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, photo).setup();
        camera.get().findViewById(R.id.button_capture).performClick();
        // The looper must run on for the capture to finish the camera screen before its result is
        // read.
        idle(1000);
        assertTrue(camera.get().isFinishing());
        shadowOf(a).receiveResult(photo, shadowOf(camera.get()).getResultCode(), shadowOf(camera.get()).getResultIntent());
        AppHarness.settle();
        String photoName = field(note, R.id.surveyNotesImageLocation).getText().toString();
        // The photo name is IMAGE_, eight digits, an underscore, six digits and .jpg, and the file
        // lands in the CSV folder.
        assertTrue(photoName.matches("IMAGE_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(new File(MainScreenActivity.csvFolderPath, photoName).isFile());
        // A host with only a front-facing camera: the camera screen opens that one.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Robolectric.buildActivity(CameraActivity.class, photo).setup().pause();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        note.findViewById(R.id.btnSurveyNotesSnapshot).performClick();
        // The snapshot is saved on its own thread, so after idling the field is polled until it
        // shows a snapshot_ name.
        idle(3000); // the capture is saved on a thread of its own
        AppHarness.awaitTrue(() -> field(note, R.id.surveyNotesImageLocation).getText().toString().startsWith("snapshot_"));
        String snapshot = field(note, R.id.surveyNotesImageLocation).getText().toString();
        assertTrue(snapshot.matches("snapshot_.*\\.png"));
        // The location field holds one attachment at a time, so the snapshot replaces the photo
        // and becomes the saved image link.
        assertTrue(note.isShowing());
        note.findViewById(R.id.btnSurveyNotesOK).performClick();
        AppHarness.settle();

        assertEquals(1, a.wifiData.noteList.size());
        SurveyNote saved = a.wifiData.noteList.get(0);
        assertEquals("Doorblocked", saved.getDescription());
        assertEquals(snapshot, saved.getImageLink());
        assertEquals(a.mapLayout, saved.pointIcon.getParent());

        saved.pointIcon.performClick();
        Dialog reopened = latest();
        assertEquals("Doorblocked", field(reopened, R.id.surveyNotesTextName).getText().toString());
        reopened.findViewById(R.id.btnSurveyNotesOpenImage).performClick();
        // The view intent is read from the application shadow, not from the activity's.
        Intent view = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        reopened.dismiss();

        // A harmless mistake: a long tap answered "No" keeps the note.
        saved.pointIcon.performLongClick();
        // "No" keeps the note; only the second long tap, answered "Yes", removes it.
        assertEquals("Are you sure to remove the note?", String.valueOf(shadowOf((AlertDialog) latest()).getMessage()));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, a.wifiData.noteList.size());
        saved.pointIcon.performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, a.wifiData.noteList.size());
        // A removed note's icon is made invisible rather than taken off the map.
        assertEquals(View.INVISIBLE, saved.pointIcon.getVisibility());
        assertTrue(AppHarness.toasts().contains("Survey Note#1 removed successfully"));
    }

    /** The backed-up survey comes back from the recovery list; Config sets the auto-save limits. */
    @Test
    public void surveyIsRecoveredFromItsAutoSaveBackup() {
        MainScreenActivity a = AppHarness.launch().get();
        start(openConfig(a));
        // Three points are recorded, then the survey is stopped with both save and remove
        // declined, so the points stay and an auto-save backup exists.
        doubleTap(a, 80, 80);
        doubleTap(a, 160, 80);
        doubleTap(a, 240, 80);
        shadowOf(a).clickMenuItem(R.id.menuStartStopSurvey);
        AppHarness.settle();
        press(DialogInterface.BUTTON_NEGATIVE); // Save WiFi Data: No
        press(DialogInterface.BUTTON_NEGATIVE); // Remove Survey Data: No

        Dialog list = openRecoveryList(a);
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.linearLayoutForRecoveryList);
        // The title's count matches the rows in the list, and the newest backup is the last row.
        assertEquals(rows.getChildCount() + " Record(s)", title(list));
        Button recover = (Button) list.findViewById(R.id.btnRecoveryRecover);
        View newest = rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(((android.widget.TextView) newest).getText().toString().startsWith("backup_"));
        // A harmless mistake: Recover stays off until exactly one record is checked.
        assertFalse(recover.isEnabled());
        // With more than one row, checking two keeps Recover off and unchecking the first leaves
        // exactly one; with a single row it is simply checked.
        if (rows.getChildCount() > 1) {
            rows.getChildAt(0).performClick();
            newest.performClick();
            assertFalse(recover.isEnabled());
            rows.getChildAt(0).performClick();
        } else {
            newest.performClick();
        }
        assertTrue(recover.isEnabled());
        recover.performClick();
        // The dialog title is matched exactly as the app spells it.
        AppHarness.awaitTrue(() -> showing("Use the recovred data") != null);
        // The recovery ends as the server one does: its progress dialog closed, the toast shown.
        AppHarness.awaitTrue(() -> AppHarness.toasts().contains("Survey data retrieved successfully"));
        // No progress dialog may be left showing once the success toast has appeared.
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof android.app.ProgressDialog && d.isShowing());
        }
        assertEquals(3, a.wifiData.getPointCount());
        assertEquals(a.mapLayout, a.wifiData.surveyPoints.get(2).pointIcon.getParent());
        ((AlertDialog) showing("Use the recovred data")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        assertTrue(showing("WiFi Data Saved") != null);

        openRecoveryList(a).findViewById(R.id.btnRecoveryConfig).performClick();
        Dialog config = latest();
        assertEquals("Configure Auto Save", title(config));
        // The refresh rate field opens at 120.
        assertEquals("120", field(config, R.id.autosaveFreshRateEditText).getText().toString());
        field(config, R.id.autosaveFreshRateEditText).setText("60");
        // Each field is checked on its own: the negative days are refused with a toast and stay
        // 30, while the rate and the record limit are applied.
        field(config, R.id.autosaveDaysKeepEditText).setText("-3"); // refused with a toast
        field(config, R.id.autosaveMaxRecordsKeepEditText).setText("10");
        config.findViewById(R.id.btnAutoSaveOk).performClick();
        assertTrue(AppHarness.toasts().contains("Invalid number of days : -3"));
        AutoSaveSettings settings = AutoSaveSettings.getInstance();
        assertEquals(60, settings.getRefreshRate());
        assertEquals(30, settings.getDays());
        assertEquals(10, settings.getMaxRecords());
    }

    /** Back prunes the backups older than the kept days, but only once there are more than the kept records. */
    @Test
    public void backPrunesOldBackupsOnlyAboveTheRecordLimit() {
        MainScreenActivity a = AppHarness.launch().get();
        SurveyRecordsTable table = SurveyRecordsTable.getInstance();
        // The new backup's name carries a stamp of now in the same layout as the old one, so it is
        // within the kept days.
        String stamp = new SimpleDateFormat("MMddyyyyHHmmSSS").format(new Date());
        table.insert(table.buildValues("backup_old_010220201200000", "1", "3", 0, "No,m,10.0", "0"));
        table.insert(table.buildValues("backup_new_" + stamp, "1", "3", 1, "No,m,10.0", "0"));
        AutoSaveSettings.getInstance().setDays(30);
        AutoSaveSettings.getInstance().setMaxRecords(5);
        // With two records and a limit of five nothing is pruned, whatever their age.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(names(table).contains("backup_old_010220201200000"));

        // With the limit at one, the two records exceed it, so the old backup past the 30 days
        // goes and the new one stays.
        AutoSaveSettings.getInstance().setMaxRecords(1);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        List<String> left = names(table);
        assertFalse(left.contains("backup_old_010220201200000"));
        assertTrue(left.contains("backup_new_" + stamp));
    }

    private static List<String> names(SurveyRecordsTable table) {
        List<String> names = new ArrayList<>();
        // The cursor is closed by try-with-resources; column 0 holds the backup name, and an empty
        // table gives an empty list because isAfterLast is true at once.
        try (Cursor c = table.queryAll()) {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }
}
