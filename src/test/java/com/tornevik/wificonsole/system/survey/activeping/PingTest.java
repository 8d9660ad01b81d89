package com.tornevik.wificonsole.system.survey.activeping;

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
public class PingTest {
    @Test
    public void explore() {
        MainScreenActivity a = AppHarness.launch().get();
        shadowOf(a).clickMenuItem(R.id.submenuActoveSurveyPing);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("shown " + shadowOf(d).getTitle() + " " + d.isShowing());
        d.findViewById(R.id.btnPingSetting).performClick();
        Dialog s = ShadowDialog.getLatestDialog();
        System.out.println("settings " + shadowOf(s).getTitle() + " host=" + ((EditText) s.findViewById(R.id.active_ping_setting_host_edit)).getText());
        ((EditText) s.findViewById(R.id.active_ping_setting_host_edit)).setText("127.0.0.1");
        ((EditText) s.findViewById(R.id.active_ping_setting_echo_edit)).setText("3");
        s.findViewById(R.id.active_ping_test_type_onetime).performClick();
        s.findViewById(R.id.active_ping_setting_btn_save).performClick();
        d = ShadowDialog.getLatestDialog();
        System.out.println("back " + shadowOf(d).getTitle() + " " + d.isShowing());
        d.findViewById(R.id.btnPingStartStop).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            AppHarness.settle();
            String t = ((TextView) d.findViewById(R.id.activePingResultsStatsText)).getText().toString();
            if (t.contains("finished")) break;
        }
        System.out.println("status " + ((TextView) d.findViewById(R.id.activePingResultsStatsText)).getText());
        System.out.println("stats " + java.util.Arrays.toString(ActivePingSurvey.getInstance().getStatsArray()) + " " + ActivePingSurvey.getInstance());
        for (String name : new String[] {"ping-run.pdf", "ping-run.csv"}) {
            d.findViewById(R.id.btnPingSave).performClick();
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
