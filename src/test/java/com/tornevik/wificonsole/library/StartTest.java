/*
 * Covers the main screen's launch, once with the start going through and once with a permission
 * refused. The first test reads the activity's state after AppHarness.launch() and then waits for
 * the id record to reach the server object AppHarness.php() returns. The second test feeds the
 * denial back through onRequestPermissionsResult and follows the dialog that opens.
 */
package com.tornevik.wificonsole.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.SqlMenuTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher start: Lite edition, folders and cfg files, scanned APs on the map, welcome toast, id record sent. */
    @Test
    public void startsLiteWithTheScannedApsOnTheMap() {
        ActivityController<MainScreenActivity> controller = AppHarness.launch();
        MainScreenActivity activity = controller.get();

        assertTrue(!activity.isFinishing());
        assertEquals("WiFi Console Lite", activity.getTitle().toString());
        // The preconfig file and the csv folder must exist under the static paths the activity
        // publishes once it has started.
        assertTrue(new File(MainScreenActivity.tempFolderPath, "preconfig.cfg").exists());
        assertTrue(new File(MainScreenActivity.csvFolderPath).isDirectory());
        assertTrue(activity.hasDatabase());

        // The three SSIDs come from one physical AP (BSSIDs one digit apart): one marker lists them.
        assertEquals(3, activity.wifiData.mapViews.size());
        // Marker 0 carries the combined label: its icon must hang on the map layout and be
        // visible, and its label stacks each SSID with its channel, marking the open one.
        ApMarker marker = activity.wifiData.mapViews.get(0);
        assertNotNull(marker.icon);
        assertEquals(activity.mapLayout, marker.icon.getParent());
        assertEquals(View.VISIBLE, marker.icon.getVisibility());
        assertEquals("Office (ch.6 )\nGuest (ch.36, open )\nLab (ch.1 )", marker.label.getText().toString());
        assertTrue(AppHarness.toasts().get(0).startsWith("Welcome to TorneVik!"));
        // The id record is checked by polling, until the server object holds a row for the
        // device's Android id and has seen the get_idrecord.php request.
        AppHarness.awaitTrue(() -> AppHarness.php().idTable.containsKey(AppHarness.ANDROID_ID)
                && AppHarness.php().requests.contains("get_idrecord.php"));
        SqlMenuTest.awaitBackground();
        AppHarness.assertLite(activity);
    }

    /** A refused permission stops the start and offers "Check Permission", which asks again. */
    @Test
    public void refusedPermissionShowsTheCheckPermissionDialog() {
        ActivityController<MainScreenActivity> controller = AppHarness.launch(Manifest.permission.CAMERA);
        MainScreenActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // A null reportManager shows the start stopped at the permission request, before that
        // member was set.
        assertEquals(null, activity.reportManager);

        // Passing PERMISSION_DENIED back with the same request code acts as the user refusing the
        // system prompt.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button asks again, so the latest request must again name CAMERA.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
