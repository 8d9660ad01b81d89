package com.tornevik.wificonsole.system.survey.iperf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IperfTest {
    private static final List<Process> servers = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        // The device's app folder and chmod, which the code names by their Android paths.
        new File("/data/data/com.tornevik.wificonsolelite").mkdirs();
        Path chmod = Paths.get("/system/bin/chmod");
        if (!Files.exists(chmod)) {
            Files.createDirectories(chmod.getParent());
            Files.createSymbolicLink(chmod, Paths.get("/bin/chmod"));
        }
        servers.add(new ProcessBuilder("iperf", "-s", "-B", "127.0.0.1", "-p", "5001").redirectErrorStream(true).start());
        servers.add(new ProcessBuilder("iperf", "-s", "-u", "-B", "127.0.0.1", "-p", "5001").redirectErrorStream(true).start());
        servers.add(new ProcessBuilder("iperf3", "-s", "-B", "127.0.0.1", "-p", "5201").redirectErrorStream(true).start());
        Thread.sleep(500);
    }

    @AfterClass
    public static void stopServers() {
        for (Process p : servers) {
            p.destroy();
        }
    }

    static void tap(android.view.View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void explorePoint() {
        MainScreenActivity a = AppHarness.launch().get();
        shadowOf(a).clickMenuItem(R.id.menuStartStopSurvey);
        AppHarness.settle();
        Dialog cfg = ShadowDialog.getLatestDialog();
        System.out.println("cfg " + shadowOf(cfg).getTitle());
        cfg.findViewById(R.id.config_survey_active_checkbox).performClick();
        cfg.findViewById(R.id.config_survey_active_testtype_iperf).performClick();
        cfg.findViewById(R.id.config_survey_active_btn_config).performClick();
        Dialog s = ShadowDialog.getLatestDialog();
        System.out.println("settings " + shadowOf(s).getTitle());
        ((EditText) s.findViewById(R.id.active_iperf_edittext_address)).setText("127.0.0.1");
        ((EditText) s.findViewById(R.id.active_iperf_edittext_duration)).setText("2");
        s.findViewById(R.id.active_iperf_radiobutton_version_iperf3).performClick();
        s.findViewById(R.id.active_iperf_radiogroup_testtype_tcp).performClick();
        System.out.println("reverse visible " + s.findViewById(R.id.active_iperf_checkbox_reverse_mode).getVisibility());
        s.findViewById(R.id.active_iperf_checkbox_reverse_mode).performClick();
        s.findViewById(R.id.active_iperf_setting_btn_save).performClick();
        System.out.println("cfg again " + cfg.isShowing() + " cmd " + IPerfConfig.getInstance().buildCommandLine());
        ((EditText) cfg.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("2000");
        cfg.findViewById(R.id.config_survey__btn_set).performClick();
        AppHarness.settle();
        System.out.println(AppHarness.describe(a));
        for (Dialog dd : ShadowDialog.getShownDialogs()) if (dd instanceof android.app.AlertDialog) System.out.println("msg: " + shadowOf((android.app.AlertDialog) dd).getMessage());
        tap(a.mainView.getImageView(), 150, 200);
        tap(a.mainView.getImageView(), 150, 200);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (a.wifiData.surveyPoints.isEmpty() || ((com.tornevik.wificonsole.system.survey.SurveyPoint) a.wifiData.surveyPoints.get(0)).getParentSurvey() == null)) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            AppHarness.settle();
        }
        System.out.println("points=" + a.wifiData.surveyPoints.size());
        for (Object o : a.wifiData.surveyPoints) {
            com.tornevik.wificonsole.system.survey.SurveyPoint sp = (com.tornevik.wificonsole.system.survey.SurveyPoint) o;
            System.out.println("point " + sp.mapX + "," + sp.mapY + " parent " + sp.getParentSurvey()
                + (sp.getParentSurvey() == null ? "" : java.util.Arrays.toString(sp.getParentSurvey().getData())));
        }
        System.out.println(AppHarness.describe(a));
    }

    @Test
    public void explore() {
        MainScreenActivity a = AppHarness.launch().get();
        shadowOf(a).clickMenuItem(R.id.submenuActoveSurveyIPerf);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("shown: " + d.isShowing() + " " + ((TextView) d.findViewById(R.id.activeIPerfResultsStatsText)).getText());
        d.findViewById(R.id.btnIPerfSetting).performClick();
        Dialog s = ShadowDialog.getLatestDialog();
        System.out.println("settings shown " + s.isShowing() + " " + shadowOf(s).getTitle());
        ((EditText) s.findViewById(R.id.active_iperf_edittext_address)).setText("127.0.0.1");
        ((EditText) s.findViewById(R.id.active_iperf_edittext_duration)).setText("3");
        s.findViewById(R.id.active_iperf_radiogroup_testtype_tcp).performClick();
        s.findViewById(R.id.active_iperf_radiogroup_mode_onetime).performClick();
        s.findViewById(R.id.active_iperf_setting_btn_save).performClick();
        AppHarness.settle();
        System.out.println("cmd " + IPerfConfig.getInstance().buildCommandLine() + " results shown " + d.isShowing());
        d.findViewById(R.id.btnIPerfStartStop).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            AppHarness.settle();
            String t = ((TextView) d.findViewById(R.id.activeIPerfResultsStatsText)).getText().toString();
            if (t.contains("finished")) break;
        }
        System.out.println("status " + ((TextView) d.findViewById(R.id.activeIPerfResultsStatsText)).getText());
        System.out.println("results " + java.util.Arrays.toString(SurveyModelProvider.getActiveModel().getResults()));
        System.out.println(AppHarness.describe(a));
        for (String name : new String[] {"iperf-run.pdf", "iperf-run.csv"}) {
            d.findViewById(R.id.btnIPerfSave).performClick();
            Dialog r = ShadowDialog.getLatestDialog();
            System.out.println("report dialog " + shadowOf(r).getTitle() + " " + r.isShowing());
            r.findViewById(R.id.btnReportOk).performClick();
            AppHarness.settle();
            android.app.AlertDialog ad = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("alert " + (ad == null ? null : shadowOf(ad).getTitle()));
            ((EditText) ad.findViewById(R.id.editTextPdfFilename)).setText(name);
            ad.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            AppHarness.settle();
            File f = new File(MainScreenActivity.pdfFolderPath, name);
            System.out.println(name + " exists " + f.exists() + " " + f.length());
            if (name.endsWith("csv")) try { System.out.println(new String(Files.readAllBytes(f.toPath()))); } catch (Exception e) {}
            System.out.println("next: " + shadowOf(a).getNextStartedActivity());
            System.out.println(AppHarness.describe(a));
        }
    }
}
