package com.tornevik.wificonsole.system.report2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ReportTest {

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        v.performClick();
        AppHarness.settle();
    }

    @Test
    public void explore() throws Exception {
        MainScreenActivity a = AppHarness.launch().get();
        System.out.println("menu0 " + a.optionsMenu);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        System.out.println("menu1 " + a.optionsMenu);
        shadowOf(a).clickMenuItem(ResourceIds.menuStartStopSurvey);
        AppHarness.settle();
        System.out.println(AppHarness.describe(a));
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("5");
        ((Button) d.findViewById(R.id.config_survey__btn_set)).performClick();
        AppHarness.settle();
        System.out.println(AppHarness.describe(a));
        for (int i = 0; i < 7; i++) {
            if (ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                System.out.println("msg: " + shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
                ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
            }
            tap(a.mainView.getImageView(), 100 + 40 * i, 120 + 20 * i);
            tap(a.mainView.getImageView(), 100 + 40 * i, 120 + 20 * i);

            AppHarness.settle();
            System.out.println("ready=" + a.mainView.isMapReady() + " running=" + a.wifiData.scanView.isSurveyRunning() + " scanning=" + a.reportManager.isScanning() + " loaded=" + com.tornevik.wificonsole.system.MapModeState.getInstance().isLoaded()+ " inprog=" + com.tornevik.wificonsole.system.wifi.ScanResultReceiver.isScanInProgress());
            System.out.println("points " + a.wifiData.surveyPoints.size());
        }
        System.out.println(AppHarness.describe(a));
        shadowOf(a).clickMenuItem(ResourceIds.menuReport);
        AppHarness.settle();
        System.out.println(AppHarness.describe(a));
    }
}
