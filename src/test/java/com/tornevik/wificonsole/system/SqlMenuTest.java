/*
 * Runs the System Menu's SQL jobs under Robolectric against the harness's PHP server, whose tables
 * and request log the tests read directly. The app is first put in test mode through the report
 * form. A survey is then taken by double taps, saved under a record name, listed and read back.
 * The id-record jobs are register, show, verify, set verified and the heartbeat update. These jobs
 * run on AsyncTask's pool and post their results to the main looper, so awaitBackground is the
 * sync point after each action. It counts the survey's endless auto-save loop out of the pool's
 * busy threads. Most tests end by asserting that the edition is still Lite.
 */
package com.tornevik.wificonsole.system;

import static com.tornevik.wificonsole.AppHarness.assertLite;
import static com.tornevik.wificonsole.AppHarness.countShown;
import static com.tornevik.wificonsole.AppHarness.systemMenu;
import static com.tornevik.wificonsole.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.library.SendReportActivity;
import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.util.idsync.UpdateIdTask;
import com.tornevik.wificonsole.util.verification.DeviceVerificationTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** The test-mode SQL jobs of the System Menu against the PHP/SQL stand-in; the edition stays Lite. */
@RunWith(RobolectricTestRunner.class)
public class SqlMenuTest {

    /** The started app with Test_On=Y, set by the report form's "teston" subject; start-up id traffic done. */
    public static MainScreenActivity startInTestMode() {
        MainScreenActivity a = AppHarness.launch().get();
        // The report activity is given an access-point count extra. Zero fits an app with nothing
        // surveyed yet.
        Intent intent = new Intent(a, SendReportActivity.class).putExtra("nNumberofAccespoints", 0);
        SendReportActivity report = Robolectric.buildActivity(SendReportActivity.class, intent).setup().get();
        ((EditText) report.findViewById(ResourceIds.editTextSubject)).setText("teston");
        report.findViewById(ResourceIds.btnReportSubmit).performClick();
        // Waiting here lets both the start-up id traffic and this submission finish, so a test's
        // request counts and table reads start from a quiet state.
        awaitBackground();
        return a;
    }

    /**
     * Waits until the app's background tasks are done, except the survey's endless auto-save loop, and what they
     * posted back has run (the main looper settles after the pool was seen idle).
     */
    public static void awaitBackground() {
        // AsyncTask's shared executor is cast to ThreadPoolExecutor so its queue and active-thread
        // count can be read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppHarness.settle();
        AppHarness.awaitTrue(() -> {
            // Busy threads equal to the auto-save loops means only those loops are running. Idle
            // is checked, the looper is settled, then idle is checked again, because a posted
            // result may start another task. Only a pool idle on both sides of a settle counts as
            // done.
            boolean idle = pool.getQueue().isEmpty() && pool.getActiveCount() == autoSaveLoops();
            AppHarness.settle();
            return idle && pool.getQueue().isEmpty() && pool.getActiveCount() == autoSaveLoops();
        });
    }

    static int autoSaveLoops() {
        int n = 0;
        // Frames named runBackup are counted across every live thread's stack, one for each
        // auto-save loop currently inside that method.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) if (e.getMethodName().equals("runBackup")) n++;
        }
        return n;
    }

    /** A passive survey of n points, each a double tap on the floor map. */
    static void survey(MainScreenActivity a, int n) {
        shadowOf(a).clickMenuItem(ResourceIds.menuStartStopSurvey);
        Dialog config = ShadowDialog.getLatestDialog();
        ((EditText) config.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("5000");
        config.findViewById(ResourceIds.config_survey__btn_set).performClick();
        AppHarness.settle();
        for (int i = 0; i < n; i++) {
            // The two taps at the same spot make the double tap. Each point is 40 px right of and
            // 20 px below the previous one, so the third is at 180,160.
            tap(a.mainView.getImageView(), 100 + 40 * i, 120 + 20 * i);
            tap(a.mainView.getImageView(), 100 + 40 * i, 120 + 20 * i);
            // Advancing 6 s, past the 5000 ms interval, lets the point's scan complete before the
            // next point is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            AppHarness.settle();
        }
        assertEquals(n, a.wifiData.surveyPoints.size());
    }

    /**
     * The dialog returned is the one shown last after the save, which is the result alert.
     */
    static AlertDialog saveAs(MainScreenActivity a, String name) {
        systemMenu(a, "Save to SQL DB");
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save as...", shadowOf(save).getTitle());
        ((EditText) save.findViewById(ResourceIds.editTextSqlRecordName)).setText(name);
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitBackground();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the first showing dialog whose layout contains viewId, or null when none does.
     */
    static Dialog shownWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    /** A 6-point survey is saved (Lite keeps 5), then read back from the server onto the map. */
    @Test
    public void surveySavedToTheSqlDbIsReadBackOntoTheMap() {
        MainScreenActivity a = startInTestMode();
        survey(a, 6);
        List<String> points = new ArrayList<>();
        // Only the first five points are kept, since the saved record holds five.
        for (int i = 0; i < 5; i++) points.add(((SurveyPoint) a.wifiData.surveyPoints.get(i)).toPreciseString());
        List<String> markers = new ArrayList<>();
        // Each marker is written as bssid@x,y, so order and placement can be compared after the
        // read-back.
        for (ApMarker m : a.wifiData.mapViews) markers.add(m.ap.bssid + "@" + m.x + "," + m.y);

        AlertDialog saved = saveAs(a, "floor-1");
        assertEquals("Survey data saved", shadowOf(saved).getTitle());
        Map<String, String> record = AppHarness.php().surveyTable.get("floor-1");
        // The server record counts 5 survey points and 3 access points for the 6-point survey.
        assertEquals("5", record.get("NumberOfSurveyPoints"));
        assertEquals("3", record.get("NumberOfAccessPoints"));
        assertEquals("success", record.get("Status"));
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        systemMenu(a, "Retrieve from SQL DB");
        // Main-looper work scheduled within 300 ms runs before polling starts for the record list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppHarness.awaitTrue(() -> shownWith(ResourceIds.listViewRetrievedSurveyRecords) != null);
        ListView records = shownWith(ResourceIds.listViewRetrievedSurveyRecords).findViewById(ResourceIds.listViewRetrievedSurveyRecords);
        int row = -1;
        // The row is found by its label, since the server may hold other records. The last match
        // wins, and -1 means none.
        for (int i = 0; i < records.getAdapter().getCount(); i++) if ("floor-1".equals(records.getAdapter().getItem(i))) row = i;
        records.performItemClick(records.getAdapter().getView(row, null, records), row, row);
        awaitBackground();

        assertTrue(AppHarness.toasts().contains("Survey data retrieved successfully"));
        assertEquals(5, a.wifiData.surveyPoints.size());
        for (int i = 0; i < 5; i++) {
            SurveyPoint p = (SurveyPoint) a.wifiData.surveyPoints.get(i);
            // The text after the last ';' in toPreciseString is dropped. What is left is x;y to
            // two decimals, compared with the read-back point's map position.
            assertEquals(points.get(i).substring(0, points.get(i).lastIndexOf(';')), String.format("%.2f;%.2f", p.mapX, p.mapY));
            // Every read-back point carries three scans, matching the three access points in the
            // record.
            assertEquals(3, p.getScans().size());
        }
        List<String> retrieved = new ArrayList<>();
        for (ApMarker m : a.wifiData.mapViews) retrieved.add(m.ap.bssid + "@" + m.x + "," + m.y);
        // Markers come back in the same order and at the same pixels as before the save.
        assertEquals(markers, retrieved);
        assertLite(a);
    }

    /** Saving's mistakes: an empty record name is refused by the form; a blank one by the server (success 0), and the app says so. */
    @Test
    public void blankRecordNamesAreRefused() {
        MainScreenActivity a = startInTestMode();
        int before = AppHarness.php().surveyTable.size();
        // An empty name is refused by the form, with a toast.
        saveAs(a, "");
        assertTrue(AppHarness.toasts().contains("File name Empty or Invalid file. Retry..."));
        saveAs(a, "  ");
        assertTrue(AppHarness.toasts().contains("Failed to save survey data to DB"));
        assertEquals(before, AppHarness.php().surveyTable.size());
    }

    /** Reading back's mistake: a script URL where no server listens gives a failure toast, nothing else. */
    @Test
    public void retrieveFromAWrongScriptUrlReportsTheFailure() throws Exception {
        MainScreenActivity a = startInTestMode();
        int closedPort;
        // The port is taken from a socket that closes when the try block ends, so nothing in this
        // test listens there when the app connects.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // This config file holds the script URL the app's SQL calls use. Pointing it at the closed
        // port makes the retrieve fail.
        AppHarness.writeFile(new File(Environment.getExternalStorageDirectory(), "TorneVik/temp/db_php_script_url.cfg"),
                "http://127.0.0.1:" + closedPort + "/php/\n");
        systemMenu(a, "Retrieve from SQL DB");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        awaitBackground();
        assertTrue(AppHarness.toasts().contains("Failed to retrieve survey data"));
        // No record list is shown after the failure.
        assertNull(shownWith(ResourceIds.listViewRetrievedSurveyRecords));
    }

    /** Register sends the id record (not issued) and its status; Back while saving cancels the second call. */
    @Test
    public void registerSendsTheIdRecordAndBackCancelsIt() {
        MainScreenActivity a = startInTestMode();
        systemMenu(a, "Register");
        awaitBackground();
        assertEquals("Id data saved", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        Map<String, String> row = AppHarness.php().idTable.get(AppHarness.ANDROID_ID);
        // The id record holds the e-mail the Register job sends.
        assertEquals("a@b.com", row.get("email"));
        assertEquals("success", row.get("Status"));

        // The block keeps the server object's monitor until the progress dialog has been
        // cancelled. The server's reply comes only after the block releases it.
        synchronized (AppHarness.php()) {
            // The server holds the first call; Back on the progress dialog aborts it.
            systemMenu(a, "Register");
            AppHarness.settle();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            progress.cancel();
            AppHarness.settle();
        }
        awaitBackground();
        // Only the first Register showed the saved dialog. The cancelled one showed none.
        assertEquals(1, countShown("Id data saved"));
        // The record ends without Status: it was sent again without one, and the call that would
        // add it was cancelled.
        AppHarness.awaitTrue(() -> !AppHarness.php().idTable.get(AppHarness.ANDROID_ID).containsKey("Status"));
        assertLite(a);
    }

    /** Show ID Record shows the server's record; with no record on the server, a toast says so. */
    @Test
    public void showIdRecordShowsTheServersRecord() {
        MainScreenActivity a = startInTestMode();
        systemMenu(a, "Show ID Record");
        awaitBackground();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Id data retrieved", shadowOf(shown).getTitle());
        assertTrue(shadowOf(shown).getMessage().toString().contains(AppHarness.ANDROID_ID));

        // Removing the row straight from the server's table gives the no-record case.
        AppHarness.php().idTable.remove(AppHarness.ANDROID_ID);
        systemMenu(a, "Show ID Record");
        awaitBackground();
        assertTrue(AppHarness.toasts().contains("No id record found in id Table of DB"));
        assertLite(a);
    }

    /** Verify Device asks the server, which answers not issued: nothing changes, the edition stays Lite. */
    @Test
    public void verifyDeviceAsksTheServerAndStaysLite() {
        MainScreenActivity a = startInTestMode();
        // requests logs the script names called. Only entries after this mark are searched.
        int before = AppHarness.php().requests.size();
        systemMenu(a, "Verify Device");
        awaitBackground();
        assertTrue(AppHarness.php().requests.subList(before, AppHarness.php().requests.size()).contains("get_idrecord.php"));
        assertFalse(DeviceVerificationTask.isServerVerified());
        assertFalse(DeviceVerificationTask.isLocalVerified());
        assertLite(a);
    }

    /** With no local licence row (none is ever created), Set Device Verified marks nothing. */
    @Test
    public void setDeviceVerifiedFindsNoLocalRow() {
        MainScreenActivity a = startInTestMode();
        systemMenu(a, "Set Device Verified");
        AppHarness.settle();
        assertTrue(AppHarness.toasts().contains("Failed to set the Device to verified"));
        assertLite(a);
    }

    /** The start-up heartbeat sends the server's ck plus one, four digits, wrapping after 9999; a non-numeric ck sends nothing. */
    @Test
    public void idRecordUpdateCountsCkOn() {
        startInTestMode();
        Map<String, String> row = AppHarness.php().idTable.get(AppHarness.ANDROID_ID);
        // 9999 is the top of the four-digit range, so adding one wraps to "0000".
        row.put("ck", "9999");
        UpdateIdTask.update();
        awaitBackground();
        assertEquals("0000", row.get("ck"));
        // Status is set to twelve digits followed by "g".
        assertTrue(row.get("Status").matches("\\d{12}g"));

        // A non-numeric ck stops the update. ck keeps its value, and no update script appears
        // among the requests after the mark.
        row.put("ck", "x1");
        int before = AppHarness.php().requests.size();
        UpdateIdTask.update();
        awaitBackground();
        assertEquals("x1", row.get("ck"));
        assertFalse(AppHarness.php().requests.subList(before, AppHarness.php().requests.size()).contains("update_record_to_idtable.php"));
    }
}
