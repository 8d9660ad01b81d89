/*
 * Tests the app's iPerf, ping and FTP throughput features under Robolectric in three ways: as
 * standalone dialogs opened from the options menu, as measurements taken at a survey point, and as
 * direct checks of the line parsers and statistics holders. A once-per-class setup prepares the
 * host file system and starts real iperf servers on loopback. Those servers stay up for every test
 * and are destroyed afterwards. Standalone runs go through runStandalone, which opens the menu
 * item, fills and saves the settings dialog, presses Start and polls until a finish predicate
 * holds. The parsed figures are then read from singletons such as SurveyModelProvider,
 * ActivePingSurvey and FtpThroughputStats and compared with the dialog's table and the saved PDF
 * and CSV reports. Because these singletons outlive a single test, the parser tests reset or
 * reconfigure them before feeding input.
 */
package com.tornevik.wificonsole.system.survey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;
import com.tornevik.wificonsole.system.survey.activeping.ActivePingSurvey;
import com.tornevik.wificonsole.system.survey.ftp.FtpThroughputStats;
import com.tornevik.wificonsole.system.survey.iperf.IPerf2DataModel;
import com.tornevik.wificonsole.system.survey.iperf.IPerfConfig;
import com.tornevik.wificonsole.system.survey.iperf.IPerfSurveyDialog;
import com.tornevik.wificonsole.system.survey.iperf.IperfDataModel;
import com.tornevik.wificonsole.system.survey.iperf.SurveyModelProvider;
import com.tornevik.wificonsole.system.survey.iperf.ThroughputChart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * iPerf (the app's bundled binaries, here scripts handing on to Debian's iperf/iperf3, against servers on
 * 127.0.0.1), Ping (Debian's ping to 127.0.0.1) and FTP throughput (the FTP stand-in), standalone and per survey point.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveSurveyTest {
    private static final List<Process> iperfServers = new ArrayList<>();

    /**
     * Runs once before any test; if a server does not come up in time, the exception thrown here
     * fails every test in the class.
     */
    @BeforeClass
    public static void startIperfServers() throws Exception {
        // A device has the app's data folder and /system/bin/chmod, the paths the code names; this host gets them here.
        new File("/data/data/com.tornevik.wificonsolelite").mkdirs();
        Path chmod = Paths.get("/system/bin/chmod");
        // Builds the link only when no executable is there yet. deleteIfExists first clears a
        // leftover non-executable entry, because createSymbolicLink throws if the path already
        // exists.
        if (!Files.isExecutable(chmod)) {
            Files.createDirectories(chmod.getParent());
            Files.deleteIfExists(chmod);
            Files.createSymbolicLink(chmod, Paths.get("/bin/chmod"));
        }
        // The app's ports: 5001 (iperf2, TCP and UDP) and 5201 (iperf3).
        iperfServers.add(new ProcessBuilder("iperf", "-s", "-B", "127.0.0.1", "-p", "5001").start());
        // TCP and UDP ports are separate, so a UDP-only server can bind the same 5001 as the TCP
        // server above.
        iperfServers.add(new ProcessBuilder("iperf", "-s", "-u", "-B", "127.0.0.1", "-p", "5001").start());
        iperfServers.add(new ProcessBuilder("iperf3", "-s", "-B", "127.0.0.1", "-p", "5201").start());
        // Waits for each port to accept a TCP connection, so no test starts before the servers
        // listen. Each port gets its own 10 s deadline.
        for (int port : new int[] {5001, 5201}) {
            long end = System.currentTimeMillis() + 10000;
            while (true) {
                // A successful connect leaves the loop, and try-with-resources closes the probe
                // socket at once.
                try (Socket probe = new Socket("127.0.0.1", port)) {
                    break;
                } catch (IOException notYet) {
                    // Only gives up once the deadline has passed, keeping the last connect failure
                    // as the cause; until then it retries every 50 ms.
                    if (System.currentTimeMillis() > end) {
                        throw new IllegalStateException("no iperf server listens on port " + port, notYet);
                    }
                    Thread.sleep(50);
                }
            }
        }
    }

    @AfterClass
    public static void stopIperfServers() {
        // Process.destroy stops each server so no iperf process outlives the test run.
        iperfServers.forEach(Process::destroy);
    }

    /** An options-menu test dialog: Settings (filled by configure), then Start until the finish condition holds. */
    private static Dialog runStandalone(MainScreenActivity activity, int menuItem, int settingsButton, Consumer<Dialog> configure,
            int startButton, java.util.function.Predicate<Dialog> finished) {
        // Clicking the menu item through the activity's shadow opens the results dialog, which
        // getLatestDialog then returns.
        shadowOf(activity).clickMenuItem(menuItem);
        Dialog results = ShadowDialog.getLatestDialog();
        // The Settings button opens a second dialog, which becomes the latest one. The results
        // dialog reference must therefore be taken before this click.
        results.findViewById(settingsButton).performClick();
        configure.accept(ShadowDialog.getLatestDialog());
        ((ToggleButton) results.findViewById(startButton)).performClick();
        // Polls the finish predicate against the results dialog, not the settings dialog, with the
        // limit of 20 handed to SurveySteps.await.
        SurveySteps.await(() -> finished.test(results), 20);
        return results;
    }

    /** A cell of the "Latest" table's value row (cells and spacers alternate). */
    private static String latestCell(Dialog results, int table, int column) {
        return SiteSurveyJobsTest.cell((TableLayout) results.findViewById(table), column).getText().toString();
    }

    private static String pdfMagic(File pdf) throws Exception {
        // Decodes the first four bytes as ASCII. A PDF starts with "%PDF", so the check shows the
        // report really was written as PDF. A file shorter than four bytes makes the String
        // constructor throw.
        return new String(Files.readAllBytes(pdf.toPath()), 0, 4, "US-ASCII");
    }

    // ---- iPerf

    /** The iPerf settings: server, version, TCP, duration, one-time mode, reverse box. */
    private static void configureIperf(Dialog settings, String server, int version, boolean reverse) {
        ((EditText) settings.findViewById(R.id.active_iperf_edittext_address)).setText(server);
        ((EditText) settings.findViewById(R.id.active_iperf_edittext_duration)).setText(reverse ? "2" : "3");
        // version is the radio button id chosen by the caller, so one helper serves both iperf2
        // and iperf3. Reverse runs ask for 2 s, others for 3 s.
        settings.findViewById(version).performClick();
        settings.findViewById(R.id.active_iperf_radiogroup_testtype_tcp).performClick();
        settings.findViewById(R.id.active_iperf_radiogroup_mode_onetime).performClick();
        if (reverse) {
            // Clicking toggles the checkbox, so it is clicked only when reverse is wanted; this
            // assumes the box starts unchecked.
            settings.findViewById(R.id.active_iperf_checkbox_reverse_mode).performClick();
        }
        // Save comes last so every field set above is stored.
        settings.findViewById(R.id.active_iperf_setting_btn_save).performClick();
    }

    private static Dialog runIperf(MainScreenActivity activity, String server) {
        // A standalone run is always iperf2, TCP, one-time, 3 s and not reversed. It is finished
        // once the Start/Stop toggle has unchecked itself.
        return runStandalone(activity, R.id.submenuActoveSurveyIPerf, R.id.btnIPerfSetting,
                settings -> configureIperf(settings, server, R.id.active_iperf_radiobutton_version_iperf2, false),
                R.id.btnIPerfStartStop, results -> !((ToggleButton) results.findViewById(R.id.btnIPerfStartStop)).isChecked());
    }

    /** Points of the chart's latest-uplink series (the chart keeps its series to itself). */
    private static int chartPoints() throws Exception {
        // Reflection reads the private graphChart of the IPerfSurveyDialog singleton, then that
        // chart's private datasets map. Renaming either field breaks this helper.
        Field chart = IPerfSurveyDialog.class.getDeclaredField("graphChart");
        chart.setAccessible(true);
        Field series = ThroughputChart.class.getDeclaredField("datasets");
        series.setAccessible(true);
        Map<?, ?> datasets = (Map<?, ?>) series.get(chart.get(IPerfSurveyDialog.getInstance()));
        // The length of the first points() array of the "Latest_UL" entry is taken as the number
        // of charted uplink readings.
        return ((org.a.b.e) datasets.get("Latest_UL")).points()[0].length;
    }

    @Test
    public void iperfStandaloneRunIsParsedChartedAndSavedAsReport() throws Exception {
        MainScreenActivity activity = AppHarness.launch().get();
        Dialog results = runIperf(activity, "127.0.0.1");

        // In these results, index 0 is the interval end in seconds, index 1 the transfer and index
        // 2 the bandwidth, as the iperf2 parser test below shows.
        double[] latest = SurveyModelProvider.getActiveModel().getResults();
        assertTrue(latest[2] > 0);
        // iperf2 TCP keeps the interval lines shorter than the 3 s asked for, not the final 0-3.0x s summary.
        assertTrue(latest[0] > 0 && latest[0] < 3);
        // The table formats the bandwidth with "#0.0", so a reading of 4761920 shows as
        // "4761920.0".
        assertEquals(new DecimalFormat("#0.0").format(latest[2]), latestCell(results, R.id.activeIPerfResultsStatsTable, 2));
        assertTrue(chartPoints() >= 2);

        // The same Save button writes both reports; only the file name given differs.
        assertEquals("%PDF", pdfMagic(SurveySteps.saveReport(results, R.id.btnIPerfSave, "iperf-run.pdf")));
        File csv = SurveySteps.saveReport(results, R.id.btnIPerfSave, "iperf-run.csv");
        String[] values = Files.readAllLines(csv.toPath()).get(1).split(",");
        assertEquals(12, values.length);
        assertEquals(new DecimalFormat("#.#").format(latest[2]), values[2]);
    }

    @Test
    public void iperfToAnUnreachableServerTakesNoReading() throws Exception {
        MainScreenActivity activity = AppHarness.launch().get();
        // Nothing listens on 127.0.0.2: iperf prints "connect failed" and no report line.
        Dialog results = runIperf(activity, "127.0.0.2");

        // With no report line parsed, the bandwidth cell keeps "0.0" and the chart stays empty.
        // Save is still enabled, so an empty run can still be saved.
        assertEquals("0.0", latestCell(results, R.id.activeIPerfResultsStatsTable, 2));
        assertEquals(0, chartPoints());
        assertTrue(results.findViewById(R.id.btnIPerfSave).isEnabled());
    }

    @Test
    public void iperfSurveyPointGetsIperf3UplinkAndReverseDownlink() {
        MainScreenActivity activity = AppHarness.launch().get();
        // Reverse is on here, so configureIperf asks for 2 s and iperf3 runs both directions for
        // the point.
        SurveySteps.startActiveSurvey(activity, R.id.config_survey_active_testtype_iperf,
                settings -> configureIperf(settings, "127.0.0.1", R.id.active_iperf_radiobutton_version_iperf3, true));

        SurveyPoint point = SurveySteps.recordActivePoint(activity, 30);
        double[] data = point.getParentSurvey().getData();
        assertTrue(point.getParentSurvey().isIperf());
        // Uplink (the plain run) in 0-9, downlink (the -R run) in 10-19.
        assertEquals(20, data.length);
        // Index 2 of each 10-value half is the bandwidth: data[2] for the uplink and data[12] for
        // the downlink.
        assertTrue(data[2] > 0);
        assertTrue(data[12] > 0);
        SurveySteps.stopSurvey(activity);
    }

    private static void feed(IPerf2DataModel model, String line) {
        // Every line goes in with the same fixed extra arguments, so only the line text changes
        // between readings.
        model.processResults(line, 1, 0L, 3, false);
    }

    @Test
    public void iperf2LinesGiveReadingsAndAverages() {
        // The parser reads version, duration and test type from this shared config, so these must
        // be set before any line is fed.
        IPerfConfig config = IPerfConfig.getInstance();
        config.setIperf2();
        config.setDuration("3");
        config.setTestType("TCP");
        IPerf2DataModel model = IPerf2DataModel.getInstance();
        feed(model, "TCP window size:  800 KByte (WARNING: requested  400 KByte)");
        // A window-size warning sets the error flag, and the next report line clears it again.
        assertTrue(model.hasError());
        feed(model, "[  1] 0.0000-2.0000 sec  9523840 KBytes  4761920 KBytes/sec");
        assertFalse(model.hasError());
        // "0.0000-2.0000 sec 9523840 KBytes 4761920 KBytes/sec" gives interval end 2.0, transfer
        // 9523840 and bandwidth 4761920.
        assertArrayEquals(new double[] {2.0, 9523840, 4761920}, java.util.Arrays.copyOf(model.getResults(), 3), 0);
        // The whole-run summary is at least the configured duration: no TCP reading is taken from it.
        feed(model, "[  1] 0.0000-3.0155 sec  14634240 KBytes  4852955 KBytes/sec");
        assertFalse(model.isComplete());
        // The 0-3.0155 summary reaches the 3 s duration, so it is not taken and the bandwidth
        // stays 4761920.
        assertEquals(4761920, model.getResults()[2], 0);

        config.setTestType("UDP");
        // reset clears the TCP readings so the UDP figures and averages start from empty.
        model.reset();
        feed(model, "[  1] 0.0000-2.0000 sec  51.7 KBytes  25.8 KBytes/sec");
        assertTrue(model.isComplete());
        assertFalse(model.isTimedOut());
        feed(model, "[  1] 0.0000-3.1009 sec  80.4 KBytes  25.9 KBytes/sec   0.003 ms 2/56 (3.6%)");
        // An interval end of 3.1009 s at or beyond the 3 s duration marks the run timed out.
        assertTrue(model.isTimedOut());
        // Latest bandwidth, jitter, loss; then the averages (loss only counted where jitter was measured).
        assertArrayEquals(new double[] {25.9, 0.003, 3.6}, java.util.Arrays.copyOfRange(model.getResults(), 2, 5), 1e-9);
        // Average bandwidth (25.8 + 25.9) / 2 = 25.85. Only the second line has jitter, so average
        // jitter is 0.003 and average loss 3.6 over that single line.
        assertArrayEquals(new double[] {25.85, 0.003, 3.6}, java.util.Arrays.copyOfRange(model.getResults(), 7, 10), 1e-9);
    }

    @Test
    public void iperf3LinesUseTheSenderSummaryAndMeasuredJitter() {
        IPerfConfig config = IPerfConfig.getInstance();
        config.setIperf3();
        config.setReverseMode(false);
        config.setDuration("3");
        config.setTestType("TCP");
        // The iperf3 model is obtained through IperfDataModel but assigned as IPerf2DataModel, so
        // the same feed helper drives it.
        IPerf2DataModel model = IperfDataModel.getInstance(false);
        feed(model, "[  5]   0.00-2.00   sec  5.93 GBytes  3110720 KBytes/sec   11    895 KBytes       ");
        // An interval line without "sender" does not complete a TCP run.
        assertFalse(model.isComplete());
        feed(model, "[  5]   0.00-3.00   sec  8.67 GBytes  3029628 KBytes/sec   15             sender");
        assertTrue(model.isComplete());
        // The sender summary completes the run, and its 3029628 KBytes/sec becomes the latest
        // bandwidth.
        assertEquals(3029628, model.getResults()[2], 0);
        feed(model, "iperf3: error - unable to connect to server: Connection refused");
        assertTrue(model.hasError());

        config.setTestType("UDP");
        // The sender measures no jitter, so only the receiver's line is a UDP reading.
        feed(model, "[  5]   0.00-3.00   sec  96.0 KBytes  32.0 KBytes/sec  0.000 ms  0/3 (0%)  sender");
        // A sender line reports 0.000 ms jitter, so it completes nothing; the receiver line below
        // supplies bandwidth 32.0, jitter 0.005 and loss 25.
        assertFalse(model.isComplete());
        feed(model, "[  5]   0.00-3.00   sec  96.0 KBytes  32.0 KBytes/sec  0.005 ms  1/4 (25%)  receiver");
        assertArrayEquals(new double[] {32.0, 0.005, 25}, java.util.Arrays.copyOfRange(model.getResults(), 2, 5), 1e-9);
    }

    // ---- Ping

    private static void configurePing(Dialog settings, String host) {
        ((EditText) settings.findViewById(R.id.active_ping_setting_host_edit)).setText(host);
        ((EditText) settings.findViewById(R.id.active_ping_setting_echo_edit)).setText("3");
        // One-time mode with 3 echo requests, so the run ends on its own.
        settings.findViewById(R.id.active_ping_test_type_onetime).performClick();
        settings.findViewById(R.id.active_ping_setting_btn_save).performClick();
    }

    private static Dialog runPing(MainScreenActivity activity, String host) {
        // The run counts as finished when the status text reads exactly "Test finished".
        return runStandalone(activity, R.id.submenuActoveSurveyPing, R.id.btnPingSetting, settings -> configurePing(settings, host),
                R.id.btnPingStartStop, results -> "Test finished".contentEquals(
                        ((TextView) results.findViewById(R.id.activePingResultsStatsText)).getText()));
    }

    @Test
    public void pingStandaloneIsParsedAndSavedAsReport() throws Exception {
        MainScreenActivity activity = AppHarness.launch().get();
        Dialog results = runPing(activity, "127.0.0.1");

        // Latest min, max, avg RTT and loss, from "rtt min/avg/max/mdev = a/b/c/d ms" and "..., 0% packet loss".
        double[] stats = ActivePingSurvey.getInstance().getStatsArray();
        assertTrue(stats[0] > 0);
        // Index 0 is min, 1 max, 2 avg and 3 loss, so min ≤ avg ≤ max must hold. Loopback pings
        // lose nothing, so loss must be 0.
        assertTrue(stats[0] <= stats[2] && stats[2] <= stats[1]);
        assertEquals(0, stats[3], 0);
        assertTrue(ActivePingSurvey.getInstance().getRunningStats().startsWith("rtt min/avg/max/mdev = "));

        assertEquals("%PDF", pdfMagic(SurveySteps.saveReport(results, R.id.btnPingSave, "ping-run.pdf")));
        List<String> csv = Files.readAllLines(SurveySteps.saveReport(results, R.id.btnPingSave, "ping-run.csv").toPath());
        assertTrue(csv.get(0).startsWith("Latest_MinRTT(ms),Latest_MaxRTT(ms),Latest_Avg RTT(ms),Latest_Packet Lost (%)"));
        // The data row under that header has 20 comma-separated values.
        assertEquals(20, csv.get(1).split(",").length);
    }

    @Test
    public void pingToAnUnknownHostEndsWithoutReadings() {
        MainScreenActivity activity = AppHarness.launch().get();
        // Names under .invalid never resolve, so ping ends without producing a summary line.
        Dialog results = runPing(activity, "nosuchhost.invalid");

        // All eight statistics stay zero when ping prints no summary.
        assertArrayEquals(new double[8], ActivePingSurvey.getInstance().getStatsArray(), 0);
        assertTrue(results.findViewById(R.id.btnPingSave).isEnabled());
    }

    @Test
    public void pingSurveyPointGetsPingResults() {
        MainScreenActivity activity = AppHarness.launch().get();
        SurveySteps.startActiveSurvey(activity, R.id.config_survey_active_testtype_ping, settings -> configurePing(settings, "127.0.0.1"));

        SurveyPoint point = SurveySteps.recordActivePoint(activity, 20);
        assertTrue(point.getParentSurvey().isPing());
        assertTrue(point.getParentSurvey().getData()[0] > 0);
        SurveySteps.stopSurvey(activity);
    }

    @Test
    public void pingLossAndRttFiguresAreTakenAsPingPrintsThem() {
        ActivePingSurvey stats = ActivePingSurvey.getInstance();
        stats.reset();
        // The texts PingTask cuts from ping's summary lines: " 20%" and the min/avg/max fields.
        stats.addPacketLost(" 20%");
        stats.addPacketLost(" 0%");
        stats.addPacketLost("n/a");
        stats.addMinRTT("0.030");
        stats.addAvgRTT("0.041");
        stats.addMaxRTT("1.549");
        // " 20%" and " 0%" parse while "n/a" is skipped. That leaves latest loss 0 at index 3 and
        // average loss (20 + 0) / 2 = 10 at index 7. The range 1.549 − 0.030 = 1.519 appears as
        // 1.5.
        assertArrayEquals(new double[] {0.030, 1.549, 0.041, 0, 0, 1.5, 0, 10}, stats.getStatsArray(), 1e-9);
        assertEquals("1.5", stats.getRttRange());
        // The loss extremes come only from the parsed texts: max 20, min 0.
        assertEquals(20, stats.getMaxValues()[3], 0);
        assertEquals(0, stats.getMinValues()[3], 0);
    }

    // ---- FTP throughput

    /** The FTP settings: a customized server with the stand-in's port, account and a folder, 300 KB, one time. */
    private static void configureFtp(Dialog settings, String password) {
        // Picks the customized-server option before filling the server fields. The 300 sets a 300
        // KB test file.
        settings.findViewById(R.id.active_ftp_radiogroup_setting_customized).performClick();
        ((EditText) settings.findViewById(R.id.active_ftp_setting_server_name_edit)).setText("127.0.0.1");
        ((EditText) settings.findViewById(R.id.active_ftp_setting_port_number_edit)).setText("21");
        ((EditText) settings.findViewById(R.id.active_ftp_setting_user_name_edit)).setText(AppHarness.FTP_USER);
        ((EditText) settings.findViewById(R.id.active_ftp_setting_password_edit)).setText(password);
        ((EditText) settings.findViewById(R.id.active_ftp_setting_folder_name_edit)).setText("speed");
        ((EditText) settings.findViewById(R.id.active_ftp_setting_file_size_edit)).setText("300");
        settings.findViewById(R.id.active_ftp_radiogroup_mode_onetime).performClick();
        settings.findViewById(R.id.active_ftp_setting_btn_save).performClick();
    }

    private static Dialog runFtp(MainScreenActivity activity, String password) {
        // The run counts as finished when the status text reads exactly "FTP finished".
        return runStandalone(activity, R.id.submenuActoveSurveyFtp, R.id.btnFtpSetting, settings -> configureFtp(settings, password),
                R.id.btnFtpStartStop, results -> "FTP finished".contentEquals(
                        ((TextView) results.findViewById(R.id.activeFtpResultsStatsText)).getText()));
    }

    @Test
    public void ftpStandaloneMeasuresUploadAndDownloadAndSavesReport() throws Exception {
        // The upload should land in the "speed" folder under the FTP server's root, matching the
        // folder in the settings.
        File speed = new File(AppHarness.ftp().getRoot(), "speed");
        MainScreenActivity activity = AppHarness.launch().get();
        Dialog results = runFtp(activity, AppHarness.FTP_PASSWORD);

        // 300 KB of zeros stored in 8 KiB writes (at least 300 x 1024 bytes), then read back.
        File[] sent = speed.listFiles();
        assertEquals(1, sent.length);
        assertTrue(sent[0].getName().matches("t\\w{4}_speedtest\\.png"));
        assertTrue(sent[0].length() >= 300 * 1024 && sent[0].length() < 300 * 1024 + 8192);
        // Seconds and KB/s each way; the throughput is the file size in KB over the measured seconds.
        double[] stats = FtpThroughputStats.getInstance().getRawResults();
        assertTrue(stats[0] > 0 && stats[0] < 10 && stats[2] > 0 && stats[2] < 10);
        // Upload throughput is 300 KB over the upload seconds; for example, 0.5 s gives 600 KB/s.
        assertEquals(300 / stats[0], stats[1], 1e-6);
        assertEquals(300 / stats[2], stats[3], 1e-6);
        // Table column 2 holds stats[2] with "#.#" formatting.
        assertEquals(new DecimalFormat("#.#").format(stats[2]), latestCell(results, R.id.activeFtpResultsStatsTable, 2));

        assertEquals("%PDF", pdfMagic(SurveySteps.saveReport(results, R.id.btnFtpSave, "ftp-run.pdf")));
        List<String> csv = Files.readAllLines(SurveySteps.saveReport(results, R.id.btnFtpSave, "ftp-run.csv").toPath());
        assertTrue(csv.get(0).startsWith("Latest_Upload time(s), Latest_Upload Throughput(KB/s)"));
        // The CSV's second field is the upload throughput, with the same "#.#" formatting as the
        // table.
        assertEquals(new DecimalFormat("#.#").format(stats[1]), csv.get(1).split(",")[1]);
    }

    @Test
    public void ftpWithAWrongPasswordGivesNoFigures() {
        // Called only so the FTP server runs; the returned value is not used.
        AppHarness.ftp();
        MainScreenActivity activity = AppHarness.launch().get();
        Dialog results = runFtp(activity, "not-the-password");

        // A failed login leaves all four raw figures zero, and "#.#" renders 0 in column 1 as "0".
        assertArrayEquals(new double[4], FtpThroughputStats.getInstance().getRawResults(), 0);
        assertEquals("0", latestCell(results, R.id.activeFtpResultsStatsTable, 1));
        assertTrue(results.findViewById(R.id.btnFtpSave).isEnabled());
    }

    @Test
    public void ftpSurveyPointGetsFtpResults() {
        AppHarness.ftp();
        MainScreenActivity activity = AppHarness.launch().get();
        SurveySteps.startActiveSurvey(activity, R.id.config_survey_active_testtype_ftp,
                settings -> configureFtp(settings, AppHarness.FTP_PASSWORD));

        SurveyPoint point = SurveySteps.recordActivePoint(activity, 20);
        assertTrue(point.getParentSurvey().isFtp());
        // Indexes 1 and 3 are the upload and download throughputs, as in the raw results.
        assertTrue(point.getParentSurvey().getData()[1] > 0);
        assertTrue(point.getParentSurvey().getData()[3] > 0);
        SurveySteps.stopSurvey(activity);
    }

    @Test
    public void ftpFiguresIgnoreEmptyReadingsAndKeepAveragesAndExtremes() {
        FtpThroughputStats stats = FtpThroughputStats.getInstance();
        stats.reset();
        stats.setUploadThroughput(100);
        stats.setUploadThroughput(300);
        stats.setUploadThroughput(0);
        stats.setUploadTime(-1);
        // Zero throughput and negative time are ignored. That leaves latest upload throughput 300
        // and average (100 + 300) / 2 = 200; the latest upload time stays 0.
        assertArrayEquals(new double[] {0, 300, 0, 0, 0, 200, 0, 0}, stats.getAllResults(), 0);
        assertEquals(300, stats.getMaxValues()[1], 0);
        assertEquals(100, stats.getMinValues()[1], 0);
        // No valid upload time was recorded, so the minimum time keeps its starting value of
        // 10000.
        assertEquals(10000, stats.getMinValues()[0], 0);
    }
}
