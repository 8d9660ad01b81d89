package com.tornevik.wificonsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.system.PermissionHelper;
import com.tornevik.wificonsole.util.license.DeviceDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.FtpStandIn;
import standin.PhpSqlServer;

/** The host's part of a start: permissions, device id, scan results, stand-ins, then the launcher intent. */
public final class AppHarness {
    public static final String ANDROID_ID = "3f2a9c41d07be512";
    public static final String FTP_USER = "surveyor";
    public static final String FTP_PASSWORD = "ftp-secret";
    private static PhpSqlServer php;
    private static FtpStandIn ftp;
    private static java.nio.channels.FileLock port21;

    private AppHarness() {
    }

    /** The host's gallery (authority "media"): the MediaStore row of the picked image, whose DATA column is its file. */
    public static class Gallery extends android.content.ContentProvider {
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {android.provider.MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/png";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** One PHP/SQL stand-in per JVM: the app caches the script URLs in static fields. */
    public static synchronized PhpSqlServer php() {
        if (php == null) {
            try {
                php = new PhpSqlServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return php;
    }

    /** One FTP stand-in per JVM on 127.0.0.1:21, the port the app's one-click transfers use. */
    public static synchronized FtpStandIn ftp() {
        if (ftp == null) {
            try {
                // Port 21 is the app's: test JVMs running side by side take turns (the lock lasts until the JVM ends).
                port21 = java.nio.channels.FileChannel.open(new File(System.getProperty("java.io.tmpdir"), "wificonsole-ftp21.lock").toPath(),
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE).lock();
                File root = Files.createTempDirectory("ftp-root").toFile();
                ftp = new FtpStandIn(21, root, FTP_USER, FTP_PASSWORD);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return ftp;
    }

    public static ScanResult scan(String ssid, String bssid, int frequency, int level, String capabilities) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.frequency = frequency;
        r.level = level;
        r.capabilities = capabilities;
        r.channelWidth = ScanResult.CHANNEL_WIDTH_20MHZ;
        return r;
    }

    public static List<ScanResult> defaultScans() {
        return new ArrayList<>(Arrays.asList(
                scan("Office", "00:11:22:33:44:01", 2437, -45, "[WPA2-PSK-CCMP][ESS]"),
                scan("Guest", "00:11:22:33:44:02", 5180, -62, "[ESS]"),
                scan("Lab", "00:11:22:33:44:03", 2412, -71, "[WEP][ESS]")));
    }

    public static void setScans(List<ScanResult> scans) {
        WifiManager wm = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        wm.setWifiEnabled(true);
        shadowOf(wm).setScanResults(scans);
    }

    /** Starts the app as the launcher does, with every permission the app asks for granted except those refused. */
    public static ActivityController<MainScreenActivity> launch(String... refused) {
        Application app = RuntimeEnvironment.getApplication();
        quietCloseGuard();
        // A device's runtime logs an uncaught exception and ends the app; a bare JVM has no such handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace();
        });
        List<String> granted = new ArrayList<>(Arrays.asList(PermissionHelper.permissions));
        granted.removeAll(Arrays.asList(refused));
        shadowOf(app).grantPermissions(granted.toArray(new String[0]));
        shadowOf(app).denyPermissions(refused);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        writeFile(new File(Environment.getExternalStorageDirectory(), "TorneVik/temp/db_php_script_url.cfg"), php().getBaseUrl() + "\n");
        setScans(defaultScans());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainScreenActivity> controller = Robolectric.buildActivity(MainScreenActivity.class, launcher).setup();
        settle();
        return controller;
    }

    /** A device reports unclosed cursors only under a StrictMode policy the app doesn't set; Robolectric always does. */
    private static void quietCloseGuard() {
        try {
            Class.forName("dalvik.system.CloseGuard").getMethod("setEnabled", boolean.class).invoke(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main looper, giving background tasks (HTTP, FTP, files) time to post back. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds (5 s at most). */
    public static void awaitTrue(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            settle();
        }
    }

    public static void writeFile(File f, String text) {
        try {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(String.valueOf(((android.widget.TextView) t.getView()).getText()));
        }
        return texts;
    }

    /** What the screen shows: title, toasts and the dialogs shown so far. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("Title: ").append(activity.getTitle()).append('\n');
        for (String t : toasts()) {
            sb.append("Toast: ").append(t.replace('\n', ' ')).append('\n');
        }
        if (activity instanceof MainScreenActivity) {
            for (com.tornevik.wificonsole.overlay.ApMarker m : ((MainScreenActivity) activity).wifiData.mapViews) {
                if (m.icon != null && m.icon.getVisibility() == View.VISIBLE) {
                    sb.append("AP on map: ").append(String.valueOf(m.label.getText()).replace("\n", " + ")).append(" at ").append(m.x).append(',').append(m.y).append('\n');
                }
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            sb.append(d.isShowing() ? "Dialog: " : "Dialog (closed): ").append(shadowOf(d).getTitle()).append('\n');
        }
        return sb.toString();
    }

    /** Draws the activity's window into a PNG (real pixels need @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("user.dir"), "target/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    /** The dialog shown last. */
    public static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    public static String title(Dialog d) {
        return String.valueOf(shadowOf(d).getTitle());
    }

    /** The text of a dialog's text view or field. */
    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** How many of the dialogs shown so far bear this title. */
    public static int countShown(String title) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += title.equals(title(d)) ? 1 : 0;
        }
        return n;
    }

    /** A dialog button: its click reaches the listener through the dialog's handler. */
    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        settle();
    }

    /** A tap: down and up 50 ms apart. */
    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The options menu the app inflated (its MenuController keeps it; the shadow has none). */
    public static Menu optionsMenu(MainScreenActivity activity) {
        return ReflectionHelpers.getField(activity.optionsMenu, "menu");
    }

    /** Views > System Menu: its list of labels. */
    private static ListView openSystemMenu(MainScreenActivity activity) {
        shadowOf(activity).clickMenuItem(ResourceIds.submenuSystemMenu);
        settle();
        return latest().findViewById(ResourceIds.listViewFloorPlanLongClickOptions);
    }

    /** The labels the System Menu lists (the menu is closed again). */
    public static List<String> systemMenuLabels(MainScreenActivity activity) {
        ListView list = openSystemMenu(activity);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add((String) list.getAdapter().getItem(i));
        }
        latest().dismiss();
        return labels;
    }

    /** Picks an entry of the System Menu by its label. */
    public static void systemMenu(MainScreenActivity activity, String label) {
        ListView list = openSystemMenu(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no System Menu entry " + label);
    }

    /** The licence check held: the Lite edition and title, no local licence row for this device. */
    public static void assertLite(MainScreenActivity activity) {
        assertTrue(Edition.getInstance().isLite());
        assertEquals("WiFi Console Lite", activity.getTitle().toString());
        assertNull(DeviceDatabase.getInstance().findDevice(ANDROID_ID));
    }
}
