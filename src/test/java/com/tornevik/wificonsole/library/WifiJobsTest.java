package com.tornevik.wificonsole.library;

import static com.tornevik.wificonsole.AppHarness.latest;
import static com.tornevik.wificonsole.AppHarness.press;
import static com.tornevik.wificonsole.AppHarness.systemMenu;
import static com.tornevik.wificonsole.AppHarness.text;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.heatmap.HeatmapConfig;
import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.wifi.SavedNetwork;
import com.tornevik.wificonsole.system.wifi.ScanResultReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wi-Fi scanning and AP views, each from the started main screen on
 * the harness's scan (Office, Guest and Lab: SSIDs of one physical AP) plus the APs a test adds.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest {
    private static final String OFFICE = "00:11:22:33:44:01";

    private static MainScreenActivity start() {
        return AppHarness.launch().get();
    }

    /** Lets the clock run, as the app's delayed checks wait on it. */
    private static void elapse(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppHarness.settle();
    }

    /** Picks a System Menu task that scans first, and lets the scan end. */
    private static void scanTask(MainScreenActivity a, String label) {
        systemMenu(a, label);
        // A device reports a scan that found nothing too; Robolectric only reports found APs.
        if (a.getSystemService(WifiManager.class).getScanResults().isEmpty()) {
            a.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        elapse(1000);
    }

    /** The host reports new results; System Menu "Scan" reads them. */
    private static void rescan(MainScreenActivity a, List<ScanResult> scans) {
        AppHarness.setScans(scans);
        scanTask(a, "Scan");
    }

    /** Tests share the app's statics as one process does: none ends with a scan still pending. */
    @After
    public void scanEnded() {
        AppHarness.awaitTrue(() -> !ScanResultReceiver.isScanInProgress());
    }

    private static List<ScanResult> withCafe() {
        List<ScanResult> scans = AppHarness.defaultScans();
        scans.add(AppHarness.scan("Cafe", "66:55:44:aa:bb:cc", 2462, -58, "[WPA2-PSK-CCMP][ESS]"));
        return scans;
    }

    private static ApMarker marker(MainScreenActivity a, String ssid) {
        for (ApMarker m : a.wifiData.mapViews) {
            if (m.ap.ssid.equals(ssid)) {
                return m;
            }
        }
        throw new AssertionError("no marker for " + ssid);
    }

    private static boolean shown(ApMarker m) {
        return m.icon != null && m.icon.getVisibility() == View.VISIBLE;
    }

    /** A finger on the screen: the event goes through the activity's window, as a device delivers it. */
    private static void touch(MainScreenActivity a, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        AppHarness.settle();
    }

    /** Where the icon's point (10, 12) is in the window. */
    private static float[] onIcon(ApMarker m) {
        int[] at = new int[2];
        m.icon.getLocationInWindow(at);
        return new float[] {at[0] + 10, at[1] + 12};
    }

    /** "Scan" reads new results: one marker per physical AP, known BSSIDs updated in place. */
    @Test
    public void scanPlacesMarkersForNewAps() {
        MainScreenActivity a = start();
        List<ScanResult> scans = withCafe();
        // The known AP again, its BSSID in lower case, with a new level: no second marker.
        scans.set(0, AppHarness.scan("Office", OFFICE.toLowerCase(), 2437, -40, "[WPA2-PSK-CCMP][ESS]"));
        rescan(a, scans);
        assertTrue(AppHarness.toasts().contains("Scan finished"));
        assertEquals(4, a.wifiData.mapViews.size());
        ApMarker cafe = marker(a, "Cafe");
        assertTrue(shown(cafe));
        assertEquals(a.mapLayout, cafe.icon.getParent());
        assertEquals("Cafe (ch.11 )", cafe.label.getText().toString());
        ApMarker office = marker(a, "Office");
        assertEquals(-40, office.ap.level);
        // Office, Guest and Lab are one physical AP: one marker lists the three SSIDs.
        assertTrue(shown(office));
        assertFalse(shown(marker(a, "Guest")));
        assertEquals("Office (ch.6 )\nGuest (ch.36, open )\nLab (ch.1 )", office.label.getText().toString());
    }

    /**
     * Scan rules: the channel comes from the frequency (2.4 GHz 1-14, 5 GHz); an AP on a frequency
     * with no channel (6 GHz) keeps channel 0 and the rest of the scan is still read; with more than
     * 20 APs in range, those at -98 dBm or weaker are left out.
     */
    @Test
    public void scanReadsChannelsFromFrequencies() {
        MainScreenActivity a = start();
        List<ScanResult> scans = new ArrayList<>();
        scans.add(AppHarness.scan("Wide", "9a:9a:9a:9a:9a:9a", 5955, -50, "[ESS]"));
        int[] freqs = {2412, 2472, 2484, 5180, 5825};
        for (int i = 0; i < 20; i++) {
            scans.add(AppHarness.scan("Net" + i, String.format("02:00:00:00:%02x:00", i), freqs[i % 5], i == 19 ? -99 : -60, "[ESS]"));
        }
        rescan(a, scans);
        // Seen a second time, the 6 GHz AP is a known one.
        rescan(a, scans);
        assertEquals(0, marker(a, "Wide").ap.channel);
        int[] channels = {1, 13, 14, 36, 165};
        for (int i = 0; i < 5; i++) {
            assertEquals(channels[i], marker(a, "Net" + i).ap.channel);
            assertFalse(marker(a, "Net" + i).ap.excluded);
        }
        // The start's 3 APs, Wide and Net0-18: Net19 at -99 dBm is left out.
        assertEquals(3 + 1 + 19, a.wifiData.mapViews.size());
    }

    /** A finger held on an AP icon picks it up; it follows the finger and stays where lifted. */
    @Test
    public void dragMovesApIcon() {
        MainScreenActivity a = start();
        ApMarker office = marker(a, "Office");
        int x = office.x;
        int y = office.y;
        float[] finger = onIcon(office);
        touch(a, MotionEvent.ACTION_DOWN, finger[0], finger[1]);
        elapse(1000);
        assertTrue(a.wifiData.markerDragging);
        touch(a, MotionEvent.ACTION_MOVE, finger[0] + 100, finger[1] + 50);
        touch(a, MotionEvent.ACTION_MOVE, finger[0] + 150, finger[1] + 80);
        touch(a, MotionEvent.ACTION_UP, finger[0] + 150, finger[1] + 80);
        assertEquals(x + 150, office.x);
        assertEquals(y + 80, office.y);
        assertTrue(office.moved);
        assertFalse(a.wifiData.markerDragging);
        // The lift opens no details, nor the next tap (the app takes it for the drag's end); a tap
        // after that on the icon, where it now stands, does.
        assertNull(latest());
        elapse(100);
        finger = onIcon(office);
        for (int tap = 0; tap < 2; tap++) {
            touch(a, MotionEvent.ACTION_DOWN, finger[0], finger[1]);
            touch(a, MotionEvent.ACTION_UP, finger[0], finger[1]);
        }
        assertEquals("3 SSIDs for Office", title(latest()));
        latest().dismiss();
        // With the map unlocked for panning (Map Lock), a long press picks up no AP.
        shadowOf(a).clickMenuItem(ResourceIds.menuMapUnlock);
        touch(a, MotionEvent.ACTION_DOWN, finger[0], finger[1]);
        elapse(1000);
        touch(a, MotionEvent.ACTION_MOVE, finger[0] + 50, finger[1] + 50);
        touch(a, MotionEvent.ACTION_UP, finger[0] + 50, finger[1] + 50);
        assertEquals(x + 150, office.x);
    }

    /** A tap on an AP icon shows the details of the SSIDs it stands for, one radio button each. */
    @Test
    public void tapShowsApDetails() {
        MainScreenActivity a = start();
        marker(a, "Office").icon.performClick();
        Dialog d = latest();
        assertTrue(d.isShowing());
        assertEquals("3 SSIDs for Office", title(d));
        RadioGroup radios = d.findViewById(ResourceIds.radioGroupForApInfo);
        assertEquals(3, radios.getChildCount());
        String guest = ((RadioButton) radios.getChildAt(1)).getText().toString();
        assertTrue(guest, guest.contains("Guest") && guest.contains("00:11:22:33:44:02"));
        // An AP gone from the last scan shows its details greyed, with no connect toggle.
        rescan(a, withCafe().subList(3, 4));
        marker(a, "Office").icon.performClick();
        d = latest();
        assertEquals(View.GONE, d.findViewById(ResourceIds.tglbtnConnDisConnForApInfoDlg).getVisibility());
        assertTrue(text(d, ResourceIds.APInfoValue).contains("00:11:22:33:44:01"));
    }

    /** Connect toggle, WPA password, the host joins; the key is saved; disconnect; reconnect from the saved key. */
    @Test
    public void connectWithPasswordSavesItAndDisconnects() {
        MainScreenActivity a = start();
        WifiManager wm = a.getSystemService(WifiManager.class);
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        marker(a, "Office").icon.performClick();
        Dialog info = latest();
        ((RadioButton) info.findViewById(5000)).setChecked(true);
        info.findViewById(ResourceIds.tglbtnConnDisConnForApInfoDlg).performClick();
        Dialog pass = latest();
        assertEquals("Enter Network Password for Office", title(pass));
        // A wrong key: the host never joins, so after 10 tries the dialog comes back and nothing is saved.
        ((EditText) pass.findViewById(ResourceIds.editTextWpaNetpass)).setText("wrong");
        pass.findViewById(ResourceIds.btnOkdlgNetworkpasswpa).performClick();
        elapse(11000);
        assertTrue(AppHarness.toasts().contains("Unable to connect."));
        assertNull(a.appSettings.getWifiPassword(OFFICE));
        pass = latest();
        assertTrue(pass.isShowing());
        ((EditText) pass.findViewById(ResourceIds.editTextWpaNetpass)).setText("secret123");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        pass.findViewById(ResourceIds.btnOkdlgNetworkpasswpa).performClick();
        elapse(500);
        WifiConfiguration conf = wm.getConfiguredNetworks().get(wm.getConfiguredNetworks().size() - 1);
        assertEquals("\"Office\"", conf.SSID);
        assertEquals("\"secret123\"", conf.preSharedKey);
        SavedNetwork saved = a.appSettings.getWifiPassword(OFFICE);
        assertEquals("secret123", saved.password);
        assertEquals("WPA", saved.keyType);
        // The host now reports the link: the toggle shows it, and a tap disconnects.
        WifiInfo link = ShadowWifiInfo.newInstance();
        shadowOf(link).setBSSID(OFFICE);
        shadowOf(link).setNetworkId(conf.networkId);
        shadowOf(wm).setConnectionInfo(link);
        marker(a, "Office").icon.performClick();
        info = latest();
        assertTrue(((RadioButton) info.findViewById(5000)).isChecked());
        ToggleButton toggle = info.findViewById(ResourceIds.tglbtnConnDisConnForApInfoDlg);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertTrue(AppHarness.toasts().contains("Disconnected with Office"));
        // Connecting again takes the saved key without asking.
        marker(a, "Office").icon.performClick();
        info = latest();
        ((RadioButton) info.findViewById(5000)).setChecked(true);
        info.findViewById(ResourceIds.tglbtnConnDisConnForApInfoDlg).performClick();
        assertEquals(info, latest());
        assertTrue(AppHarness.toasts().contains("Connecting to \"Office\""));
    }

    /** WiFi View scans, then lists the APs in range and names the strongest. */
    @Test
    public void wifiViewListsApsInRange() {
        MainScreenActivity a = start();
        List<ScanResult> scans = withCafe();
        // The strongest AP hides its SSID: it is named by its BSSID.
        scans.add(AppHarness.scan("", "aa:bb:cc:dd:ee:ff", 2412, -30, "[ESS]"));
        AppHarness.setScans(scans);
        shadowOf(a).clickMenuItem(ResourceIds.submenuWiFiView);
        elapse(1000);
        Dialog d = latest();
        assertEquals("3 APs (5 SSIDs 5 BSSIDs)", title(d));
        assertEquals(5, ((RadioGroup) d.findViewById(ResourceIds.radioGroupForWiFiViewAps)).getChildCount());
        assertEquals("the Strongest AP: aa:bb:cc:dd:ee:ff", text(d, ResourceIds.txtviewStrongestAp));
    }

    /** AP Signal View draws a bar per AP in range and follows the live scan. */
    @Test
    public void signalViewDrawsBars() throws Exception {
        MainScreenActivity a = start();
        shadowOf(a).clickMenuItem(ResourceIds.submenuwifi_signal);
        Dialog d = latest();
        assertEquals("AP Signal View", title(d));
        LinearLayout bars = d.findViewById(ResourceIds.linearLayoutForSignalBarsDetails);
        AppHarness.awaitTrue(() -> bars.getChildCount() == 12);
        assertEquals("Office (00:11:22:33:44:01) Ch 6   2437 MHz ", ((TextView) bars.getChildAt(1)).getText().toString());
        assertEquals(65, ((android.widget.ProgressBar) bars.getChildAt(0)).getProgress());
        // Lab leaves the air: the live scan drops its bar.
        AppHarness.setScans(AppHarness.defaultScans().subList(0, 2));
        elapse(5200);
        AppHarness.awaitTrue(() -> bars.getChildCount() == 8);
        // Closing the view ends the live scan.
        d.dismiss();
        AppHarness.awaitTrue(() -> !a.reportManager.isScanning());
    }

    private static List<String> seriesTitles(BaseChannelActivity chart) throws Exception {
        java.lang.reflect.Field f = chart.getClass().getDeclaredField("dataset");
        f.setAccessible(true);
        List<String> titles = new ArrayList<>();
        for (org.a.b.e s : ((org.a.b.d) f.get(chart)).all()) {
            titles.add(s.getTitle());
        }
        return titles;
    }

    private static <T extends BaseChannelActivity> ActivityController<T> openChart(MainScreenActivity a, int menuId, Class<T> type) {
        shadowOf(a).clickMenuItem(menuId);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup();
    }

    /** Back leaves the chart; the host then destroys it, which stops its scans. */
    private static void leave(ActivityController<? extends BaseChannelActivity> chart) {
        chart.get().onBackPressed();
        chart.pause().stop().destroy();
        AppHarness.settle();
    }

    /** Channel Utilization draws an arc per AP of the chosen band. */
    @Test
    public void channelUseChartsTheChosenBand() throws Exception {
        MainScreenActivity a = start();
        List<ScanResult> scans = AppHarness.defaultScans();
        scans.add(AppHarness.scan("", "aa:bb:cc:dd:ee:ff", 2412, -50, "[ESS]"));
        scans.add(AppHarness.scan("HomeNetwork5G", "12:34:56:78:9a:bc", 5745, -60, "[ESS]"));
        rescan(a, scans);
        ActivityController<ChannelUseActivity> screen = openChart(a, ResourceIds.submenuchannel, ChannelUseActivity.class);
        ChannelUseActivity chart = screen.get();
        AppHarness.awaitTrue(() -> chart.chart != null && chart.chart.d() == 3);
        assertEquals(Arrays.asList("Office", "empty", "Lab"), sortedLike(seriesTitles(chart), "Office", "empty", "Lab"));
        ((Spinner) chart.findViewById(ResourceIds.spinnerBandSelection)).setSelection(1);
        AppHarness.settle();
        assertEquals(Arrays.asList("Guest", "HomeNetw..."), sortedLike(seriesTitles(chart), "Guest", "HomeNetw..."));
        leave(screen);
    }

    private static List<String> sortedLike(List<String> got, String... order) {
        List<String> out = new ArrayList<>();
        for (String o : order) {
            if (got.contains(o)) {
                out.add(o);
            }
        }
        return got.size() == out.size() ? out : got;
    }

    /** APs per Channel counts the APs on each channel of the chosen band. */
    @Test
    public void apsPerChannelCountsEachChannel() throws Exception {
        MainScreenActivity a = start();
        List<ScanResult> scans = withCafe();
        scans.add(AppHarness.scan("Cafe2", "66:55:44:33:22:99", 2462, -70, "[ESS]"));
        // A 6 GHz AP has no channel here and is counted nowhere.
        scans.add(AppHarness.scan("Wide", "9a:9a:9a:9a:9a:9a", 5955, -50, "[ESS]"));
        rescan(a, scans);
        ActivityController<APsPerChannelActivity> screen = openChart(a, ResourceIds.APs_per_Channel, APsPerChannelActivity.class);
        APsPerChannelActivity chart = screen.get();
        AppHarness.awaitTrue(() -> count(chart, "ch11") == 2);
        assertEquals(1, count(chart, "ch6"));
        assertEquals(1, count(chart, "ch1"));
        ((Spinner) chart.findViewById(ResourceIds.spinnerBandSelection)).setSelection(1);
        AppHarness.settle();
        assertEquals(1, count(chart, "ch36"));
        assertEquals(-1, count(chart, "ch6"));
        leave(screen);
    }

    private static int count(BaseChannelActivity chart, String channel) {
        try {
            java.lang.reflect.Field f = chart.getClass().getDeclaredField("dataset");
            f.setAccessible(true);
            for (org.a.b.e s : ((org.a.b.d) f.get(chart)).all()) {
                if (s.getTitle().equals(channel)) {
                    return (int) s.points()[1][0];
                }
            }
            return -1;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Advised AP scans, then advises the strongest AP on the least crowded channel. */
    @Test
    public void advisedApNamesTheApToConnectTo() {
        MainScreenActivity a = start();
        scanTask(a, "Advised AP");
        Dialog d = latest();
        assertEquals("The WiFi You Should Connect To", title(d));
        String advice = text(d, ResourceIds.advisedApInformation);
        assertTrue(advice, advice.contains("Office") && !advice.contains("Lab") && !advice.contains("Guest"));
        // Nothing in range: the empty advice says so.
        rescan(a, new ArrayList<>());
        scanTask(a, "Advised AP");
        assertTrue(AppHarness.toasts().contains("No WiFi is detected to advise"));
    }

    /** Advised Channel names the free 2.4 GHz channels and judges each AP's own channel. */
    @Test
    public void advisedChannelNamesFreeChannels() {
        MainScreenActivity a = start();
        scanTask(a, "Advised Channel");
        Dialog d = latest();
        assertEquals("The Channel(s) You Should Set To", title(d));
        String advice = text(d, ResourceIds.advisedChannelsInfo);
        assertTrue(advice, advice.contains("Set its channel to: 1, or 11") || advice.contains("Set its channel to: 11, or 1"));
        assertTrue(advice, advice.contains("Office (00:11:22:33:44:01)") && advice.contains("Current channel setting 6 is OK."));
        rescan(a, new ArrayList<>());
        scanTask(a, "Advised Channel");
        assertTrue(AppHarness.toasts().contains("No Access Points detected to advise"));
    }

    private static AlertDialog detectRogues(MainScreenActivity a) {
        systemMenu(a, "Detect Rogue APs");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void checkRow(AlertDialog d, int row) {
        LinearLayout rows = d.findViewById(ResourceIds.linearLayoutForRogueApDetails);
        ((CheckedTextView) rows.getChildAt(row)).setChecked(true);
    }

    /** Detect Rogue APs lists the APs, unknown ones as rogue; marking changes the known-AP list. */
    @Test
    public void detectRogueApsMarksAndUnmarks() {
        MainScreenActivity a = start();
        rescan(a, withCafe());
        AlertDialog d = detectRogues(a);
        assertEquals("4 Rogue APs Detected (in red)", String.valueOf(shadowOf(d).getTitle()));
        checkRow(d, 3);
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHarness.toasts().contains("Selected APs set as non rogue successfully"));
        // Known BSSIDs are kept in upper case and compared ignoring case.
        assertEquals(Arrays.asList("66:55:44:AA:BB:CC"), a.appSettings.getApMacList());
        // Marking a known AP non rogue again keeps one entry.
        d = detectRogues(a);
        assertEquals("3 Rogue APs Detected (in red)", String.valueOf(shadowOf(d).getTitle()));
        checkRow(d, 3);
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, a.appSettings.getApMacList().size());
        d = detectRogues(a);
        d.findViewById(ResourceIds.btnSelectAllApsOnThePopup).performClick();
        press(d, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(AppHarness.toasts().contains("Selected APs set as rogue successfully"));
        assertEquals(0, a.appSettings.getApMacList().size());
    }

    /** Set Rogue APs imports a list picked in the file explorer, exports it to csv and clears it. */
    @Test
    public void rogueListImportExportClear() throws Exception {
        MainScreenActivity a = start();
        File list = new File(Environment.getExternalStorageDirectory(), "rogue-list.txt");
        AppHarness.writeFile(list, "00:11:22:33:44:01\naa:bb:cc:dd:ee:ff\n");
        shadowOf(a).clickMenuItem(ResourceIds.submenuSetRogueAps);
        Dialog set = latest();
        assertEquals("Set Rogue APs", title(set));
        set.findViewById(ResourceIds.btnImportRogueApListToDb).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, pick).setup().get();
        ListView files = explorer.getListView();
        // It opens in the folder of the last import; the first entry leads to the storage root.
        if (!row(files, "rogue-list.txt")) {
            shadowOf(files).performItemClick(0);
            assertTrue(row(files, "rogue-list.txt"));
        }
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(explorer.isFinishing());
        Dialog picked = latest();
        shadowOf(a).receiveResult(pick, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());
        assertTrue(AppHarness.toasts().contains("Successfully imported Rogue AP(s) details"));
        assertEquals("no error message follows", picked, latest());
        assertEquals(Arrays.asList("00:11:22:33:44:01", "AA:BB:CC:DD:EE:FF"), a.appSettings.getApMacList());
        // Export: a name no file can have is refused, then the list goes to the csv folder.
        set.findViewById(ResourceIds.btnExportRogueApListFromDb).performClick();
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save as...", String.valueOf(shadowOf(save).getTitle()));
        ((EditText) save.findViewById(ResourceIds.editTextRogueApDataFilename)).setText("rogues?.csv");
        press(save, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHarness.toasts().contains("File name Empty or Invalid file. Retry..."));
        set.findViewById(ResourceIds.btnExportRogueApListFromDb).performClick();
        save = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) save.findViewById(ResourceIds.editTextRogueApDataFilename)).setText("rogues.csv");
        press(save, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("00:11:22:33:44:01", "AA:BB:CC:DD:EE:FF"),
                Files.readAllLines(new File(MainScreenActivity.csvFolderPath, "rogues.csv").toPath()));
        // Clear empties it; exporting an empty list is refused.
        set.findViewById(ResourceIds.btnClearRogueApListInDb).performClick();
        assertTrue(AppHarness.toasts().contains("Rogue AP list cleared"));
        assertEquals(0, a.appSettings.getApMacList().size());
        shadowOf(a).clickMenuItem(ResourceIds.submenuSetRogueAps);
        latest().findViewById(ResourceIds.btnExportRogueApListFromDb).performClick();
        assertTrue(AppHarness.toasts().contains("Rogue AP List Empty in Local DB. Nothing to Export"));
    }

    /** Taps the row of the file explorer's list that shows this name. */
    private static boolean row(ListView files, String name) {
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (name.equals(files.getAdapter().getItem(i))) {
                shadowOf(files).performItemClick(i);
                return true;
            }
        }
        return false;
    }

    private static void applyFilters(MainScreenActivity a, String ssid, int... radioIds) {
        shadowOf(a).clickMenuItem(ResourceIds.menuFilter);
        Dialog d = latest();
        assertEquals("Set Filters for Display and Report", title(d));
        for (int radioId : radioIds) {
            ((RadioButton) d.findViewById(radioId)).setChecked(true);
        }
        ((EditText) d.findViewById(ResourceIds.editTextFilterSSID)).setText(ssid);
        d.findViewById(ResourceIds.APFilterbutton1).performClick();
        elapse(200);
    }

    /** The filters (band, SSID, managed) decide which APs the map shows. */
    @Test
    public void filtersChangeWhatTheMapShows() {
        MainScreenActivity a = start();
        rescan(a, withCafe());
        ApMarker office = marker(a, "Office");
        ApMarker cafe = marker(a, "Cafe");
        applyFilters(a, "", ResourceIds.APFilterradio2);
        assertFalse(shown(cafe));
        assertTrue(shown(office));
        assertEquals("Guest (ch.36, open )", office.label.getText().toString());
        applyFilters(a, "caf", ResourceIds.APFilterradio0);
        assertTrue(shown(cafe));
        assertFalse(shown(office));
        // Managed APs are those of the known-AP list, empty here.
        applyFilters(a, "", ResourceIds.APFilterradio4);
        assertFalse(shown(cafe) || shown(office));
        // An empty SSID filter with both bands and both kinds shows every AP again.
        applyFilters(a, "", ResourceIds.APFilterradio0, ResourceIds.APFilterradio3);
        assertTrue(shown(cafe));
        assertTrue(shown(office));
        assertEquals("Office (ch.6 )\nGuest (ch.36, open )\nLab (ch.1 )", office.label.getText().toString());
        // "Hide all APs" hides every marker; unticked, those the filters pass come back.
        hideAllAps(a, true);
        assertFalse(shown(cafe) || shown(office) || office.label.getVisibility() == View.VISIBLE);
        hideAllAps(a, false);
        assertTrue(shown(cafe) && shown(office));
    }

    private static void hideAllAps(MainScreenActivity a, boolean hide) {
        shadowOf(a).clickMenuItem(ResourceIds.menuFilter);
        Dialog d = latest();
        ((android.widget.CheckBox) d.findViewById(ResourceIds.APFiltercheckBox1)).setChecked(hide);
        d.findViewById(ResourceIds.APFilterbutton1).performClick();
        elapse(200);
    }

    /** Heatmap on and off, the colour-bar dialog, the heatmap of one AP. */
    @Test
    public void heatmapToggleConfigureAndSingleAp() {
        MainScreenActivity a = start();
        android.view.MenuItem heatmap = a.optionsMenu.getHeatMapItem();
        a.onOptionsItemSelected(heatmap);
        assertTrue(heatmap.isChecked());
        assertTrue(a.wifiData.heatmapView.isHeatMapEnabled());
        assertEquals(View.VISIBLE, a.wifiData.heatmapView.getVisibility());
        AppHarness.settle();
        assertFalse(shown(marker(a, "Office")));
        assertTrue(AppHarness.toasts().contains("To configure a heatmap, tap the heatmap indicator."));
        // A tap on the colour bar opens its configuration; Cancel changes nothing, OK applies the preset.
        View bar = a.wifiData.heatmapView.getOrRecreateBar(false).getHeatmapBarRelativeLayout();
        bar.findViewById(ResourceIds.heatMapColorBartable).performClick();
        Dialog config = latest();
        assertEquals("Configure Heatmap", title(config));
        ((Spinner) config.findViewById(ResourceIds.spinner_heatmap_bar_selected)).setSelection(5);
        AppHarness.settle();
        config.findViewById(ResourceIds.btn_heatmap_bar_cancel).performClick();
        assertEquals("RSS", HeatmapConfig.getInstance().getScale().getKey());
        bar.findViewById(ResourceIds.heatMapColorBartable).performClick();
        config.findViewById(ResourceIds.btn_heatmap_bar_ok).performClick();
        elapse(200);
        assertEquals("SNR", HeatmapConfig.getInstance().getScale().getKey());
        // Off again, then the heatmap of one AP from its details.
        a.onOptionsItemSelected(heatmap);
        assertFalse(a.wifiData.heatmapView.isHeatMapEnabled());
        AppHarness.settle();
        assertTrue(shown(marker(a, "Office")));
        marker(a, "Office").icon.performClick();
        latest().findViewById(ResourceIds.btn_showAPHeatmap).performClick();
        assertTrue(a.wifiData.heatmapView.isHeatMapEnabled());
        assertEquals(OFFICE, HeatmapConfig.getInstance().getSelectedNetwork().bssid);
        assertFalse(HeatmapConfig.getInstance().isAutoMode());
    }
}
