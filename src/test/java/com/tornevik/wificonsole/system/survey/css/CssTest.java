package com.tornevik.wificonsole.system.survey.css;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;
import com.tornevik.wificonsole.library.ShowCssChartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CssTest {
    static void tap(android.view.View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void explore() {
        MainScreenActivity a = AppHarness.launch().get();
        shadowOf(a).clickMenuItem(R.id.menuStartStopCSS);
        AppHarness.settle();
        System.out.println("options route: " + AppHarness.describe(a));
        for (Dialog dd : ShadowDialog.getShownDialogs()) if (dd instanceof android.app.AlertDialog) System.out.println("msg: " + shadowOf((android.app.AlertDialog) dd).getMessage());
        shadowOf(a).clickMenuItem(R.id.menuStartStopSurvey);
        AppHarness.settle();
        Dialog cfg = ShadowDialog.getLatestDialog();
        cfg.findViewById(R.id.config_survey_css_checkbox).performClick();
        cfg.findViewById(R.id.config_survey_css_btn_config).performClick();
        Dialog s = ShadowDialog.getLatestDialog();
        System.out.println("css settings " + shadowOf(s).getTitle() + " stop=" + ((EditText) s.findViewById(R.id.editStopTime)).getText()
            + " freq=" + ((EditText) s.findViewById(R.id.editCssFreq)).getText());
        ((EditText) s.findViewById(R.id.editCssFreq)).setText("0.01");
        s.findViewById(R.id.remoteCSSToDB).performClick();
        s.findViewById(R.id.btnCssSave).performClick();
        System.out.println("settings " + CssSettings.getInstance().getStopTime() + " active=" + CssSettings.getInstance().isActive() + " cfg shown " + cfg.isShowing());
        ((EditText) cfg.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("2000");
        cfg.findViewById(R.id.config_survey__btn_set).performClick();
        AppHarness.settle();
        System.out.println("autoStart=" + CssSettings.getInstance().isAutoStart());
        tap(a.mainView.getImageView(), 150, 200);
        tap(a.mainView.getImageView(), 150, 200);
        AppHarness.settle();
        Intent chart = shadowOf(a).getNextStartedActivity();
        System.out.println("started: " + chart + " recording=" + CssSettings.getInstance().isRecording());
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            AppHarness.settle();
        }
        System.out.println("points=" + a.wifiData.surveyPoints.size());
        System.out.println("php records: " + AppHarness.php().surveyTable + " data=" + AppHarness.php().surveyDataTable.size());
        if (chart != null) {
            ShowCssChartActivity c = Robolectric.buildActivity(ShowCssChartActivity.class, chart).setup().get();
            for (int i = 0; i < 5; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); AppHarness.settle(); }
            System.out.println(AppHarness.describe(c));
            android.widget.TableLayout t = c.findViewById(R.id.csstable);
            System.out.println("table rows " + (t == null ? null : t.getChildCount()));
        }
        System.out.println(AppHarness.describe(a));
        shadowOf(a).clickMenuItem(R.id.menuReport);
        AppHarness.settle();
        Dialog r = ShadowDialog.getLatestDialog();
        System.out.println("report " + shadowOf(r).getTitle());
        r.findViewById(R.id.btnReportOk).performClick();
        AppHarness.settle();
        android.app.AlertDialog ad = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("alert " + shadowOf(ad).getTitle());
        for (Dialog dd : ShadowDialog.getShownDialogs()) if (dd.isShowing()) System.out.println("showing " + shadowOf(dd).getTitle());
        android.widget.EditText et = ad.findViewById(R.id.editTextPdfFilename);
        if (et != null) et.setText("css-report.pdf");
        ad.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); AppHarness.settle(); next = shadowOf(a).getNextStartedActivity(); System.out.println(i + " started " + next + " scanning=" + a.wifiData.isScanning()); }
        
        while ((next = shadowOf(a).getNextStartedActivity()) != null) System.out.println("started " + next + " " + next.getExtras());
        System.out.println(AppHarness.describe(a));
    }
}
