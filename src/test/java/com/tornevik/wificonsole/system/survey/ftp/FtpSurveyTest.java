package com.tornevik.wificonsole.system.survey.ftp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FtpSurveyTest {
    static void tap(android.view.View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    void runPoint(MainScreenActivity a, int radio, java.util.function.Consumer<Dialog> configure) {
        shadowOf(a).clickMenuItem(R.id.menuStartStopSurvey);
        AppHarness.settle();
        Dialog cfg = ShadowDialog.getLatestDialog();
        cfg.findViewById(R.id.config_survey_active_checkbox).performClick();
        cfg.findViewById(radio).performClick();
        cfg.findViewById(R.id.config_survey_active_btn_config).performClick();
        Dialog s = ShadowDialog.getLatestDialog();
        System.out.println("settings " + shadowOf(s).getTitle());
        configure.accept(s);
        System.out.println("cfg again " + cfg.isShowing());
        ((EditText) cfg.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("2000");
        cfg.findViewById(R.id.config_survey__btn_set).performClick();
        AppHarness.settle();
        tap(a.mainView.getImageView(), 150, 200);
        tap(a.mainView.getImageView(), 150, 200);
        long end = System.currentTimeMillis() + 12000;
        while (System.currentTimeMillis() < end && (a.wifiData.surveyPoints.isEmpty() || ((com.tornevik.wificonsole.system.survey.SurveyPoint) a.wifiData.surveyPoints.get(0)).getParentSurvey() == null)) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            AppHarness.settle();
        }
        System.out.println("points=" + a.wifiData.surveyPoints.size());
        for (Object o : a.wifiData.surveyPoints) {
            com.tornevik.wificonsole.system.survey.SurveyPoint sp = (com.tornevik.wificonsole.system.survey.SurveyPoint) o;
            System.out.println("point " + sp.mapX + "," + sp.mapY + " parent " + sp.getParentSurvey());
        }
        System.out.println(AppHarness.describe(a));
    }

    @Test
    public void explorePing() {
        MainScreenActivity a = AppHarness.launch().get();
        runPoint(a, R.id.config_survey_active_testtype_ping, s -> {
            ((EditText) s.findViewById(R.id.active_ping_setting_host_edit)).setText("127.0.0.1");
            ((EditText) s.findViewById(R.id.active_ping_setting_echo_edit)).setText("3");
            s.findViewById(R.id.active_ping_setting_btn_save).performClick();
        });
    }

    @Test
    public void exploreFtpPoint() {
        AppHarness.ftp();
        MainScreenActivity a = AppHarness.launch().get();
        runPoint(a, R.id.config_survey_active_testtype_ftp, s -> {
            s.findViewById(R.id.active_ftp_radiogroup_setting_customized).performClick();
            ((EditText) s.findViewById(R.id.active_ftp_setting_server_name_edit)).setText("127.0.0.1");
            ((EditText) s.findViewById(R.id.active_ftp_setting_port_number_edit)).setText("21");
            ((EditText) s.findViewById(R.id.active_ftp_setting_user_name_edit)).setText(AppHarness.FTP_USER);
            ((EditText) s.findViewById(R.id.active_ftp_setting_password_edit)).setText(AppHarness.FTP_PASSWORD);
            s.findViewById(R.id.active_ftp_setting_btn_save).performClick();
        });
    }

    @Test
    public void explore() {
        AppHarness.ftp();
        MainScreenActivity a = AppHarness.launch().get();
        shadowOf(a).clickMenuItem(R.id.submenuActoveSurveyFtp);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("shown " + shadowOf(d).getTitle() + " " + d.isShowing() + " server=" + FtpConfig.getInstance());
        d.findViewById(R.id.btnFtpSetting).performClick();
        Dialog s = ShadowDialog.getLatestDialog();
        System.out.println("settings " + shadowOf(s).getTitle());
        s.findViewById(R.id.active_ftp_radiogroup_setting_customized).performClick();
        ((EditText) s.findViewById(R.id.active_ftp_setting_server_name_edit)).setText("127.0.0.1");
        ((EditText) s.findViewById(R.id.active_ftp_setting_port_number_edit)).setText("21");
        ((EditText) s.findViewById(R.id.active_ftp_setting_user_name_edit)).setText(AppHarness.FTP_USER);
        ((EditText) s.findViewById(R.id.active_ftp_setting_password_edit)).setText(AppHarness.FTP_PASSWORD);
        ((EditText) s.findViewById(R.id.active_ftp_setting_folder_name_edit)).setText("speed");
        ((EditText) s.findViewById(R.id.active_ftp_setting_file_size_edit)).setText("300");
        s.findViewById(R.id.active_ftp_radiogroup_mode_onetime).performClick();
        s.findViewById(R.id.active_ftp_setting_btn_save).performClick();
        d = ShadowDialog.getLatestDialog();
        System.out.println("back " + shadowOf(d).getTitle() + " " + d.isShowing() + " " + FtpConfig.getInstance());
        d.findViewById(R.id.btnFtpStartStop).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            AppHarness.settle();
            String t = ((TextView) d.findViewById(R.id.activeFtpResultsStatsText)).getText().toString();
            if (t.contains("finished")) break;
        }
        System.out.println("status " + ((TextView) d.findViewById(R.id.activeFtpResultsStatsText)).getText());
        System.out.println("stats " + java.util.Arrays.toString(FtpThroughputStats.getInstance().getAllResults()));
        System.out.println("ftp root: " + java.util.Arrays.toString(new File(AppHarness.ftp().getRoot(), "speed").list()));
        for (String name : new String[] {"ftp-run.pdf", "ftp-run.csv"}) {
            d.findViewById(R.id.btnFtpSave).performClick();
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
        }
        System.out.println(AppHarness.describe(a));
    }
}
