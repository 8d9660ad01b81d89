package com.tornevik.wificonsole.system.survey.outdoor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OutdoorSurveyTest {
    static void tap(android.view.View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setAccuracy(5);
        return l;
    }

    @Test
    public void explore() {
        MainScreenActivity a = AppHarness.launch().get();
        LocationManager lm = a.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix(59.3293, 18.0686));
        shadowOf(a).clickMenuItem(R.id.menuStartStopSurvey);
        AppHarness.settle();
        Dialog cfg = ShadowDialog.getLatestDialog();
        cfg.findViewById(R.id.config_survey_environment_radiogroup_outdoor).performClick();
        AppHarness.settle();
        System.out.println("after outdoor: " + AppHarness.describe(a));
        System.out.println("fragment map " + OutdoorSurveyFragment.getInstance().getMapView());
        shadowOf(lm).simulateLocation(fix(59.3294, 18.0687));
        for (int i = 0; i < 4; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); AppHarness.settle(); }
        System.out.println(System.currentTimeMillis() + " after fix: " + OutdoorSurveyFragment.getInstance().getMapView() + " state " + OutdoorLocationState.getInstance().hasTarget());
        ((EditText) cfg.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("2000");
        cfg.findViewById(R.id.config_survey__btn_set).performClick();
        AppHarness.settle();
        System.out.println(System.currentTimeMillis() + " set done");
        GoogleMapView mv = OutdoorSurveyFragment.getInstance().getMapView();
        System.out.println("map size " + mv.getWidth() + "x" + mv.getHeight() + " attached " + mv.isAttachedToWindow());
        tap(mv, 150, 200);
        tap(mv, 150, 200);
        for (int i = 0; i < 8; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); AppHarness.settle(); }
        System.out.println("points=" + a.wifiData.surveyPoints.size());
        for (Object o : a.wifiData.surveyPoints) {
            SurveyPoint sp = (SurveyPoint) o;
            System.out.println("point " + sp.mapX + "," + sp.mapY + " outdoor=" + OutdoorSurveyFragment.getInstance().getMapView().getRetrieveOutdoorSurveyData().getSurveyData(sp));
        }
        System.out.println(System.currentTimeMillis() + " points done");
        shadowOf(a).clickMenuItem(R.id.submenuProjectSaveAs);
        AppHarness.settle();
        for (int i = 0; i < 4; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); AppHarness.settle(); }
        System.out.println("csv folder: " + java.util.Arrays.toString(new File(MainScreenActivity.csvFolderPath).list()));
        System.out.println(AppHarness.describe(a));
    }
}
