package com.tornevik.wificonsole.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.library.SendReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SqlMenuTest {

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHarness.settle();
    }

    static MainScreenActivity startInTestMode() {
        MainScreenActivity a = AppHarness.launch().get();
        Intent intent = new Intent(a, SendReportActivity.class).putExtra("nNumberofAccespoints", 0);
        SendReportActivity r = Robolectric.buildActivity(SendReportActivity.class, intent).setup().get();
        ((EditText) r.findViewById(ResourceIds.editTextSubject)).setText("teston");
        r.findViewById(ResourceIds.btnReportSubmit).performClick();
        assertTrue(r.isFinishing());
        return a;
    }

    static void pick(MainScreenActivity a, String label) {
        shadowOf(a).clickMenuItem(ResourceIds.submenuSystemMenu);
        ListView list = ShadowDialog.getLatestDialog().findViewById(ResourceIds.listViewFloorPlanLongClickOptions);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppHarness.settle();
                return;
            }
        }
        throw new AssertionError(label + " not in the System Menu");
    }

    static Dialog dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    @Test
    public void explore() {
        MainScreenActivity a = startInTestMode();
        shadowOf(a).clickMenuItem(ResourceIds.menuStartStopSurvey);
        AppHarness.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println(AppHarness.describe(a));
        ((EditText) d.findViewById(com.tornevik.wificonsole.library.R.id.config_survey_scan_frequency_edittext)).setText("5000");
        ((Button) d.findViewById(ResourceIds.config_survey__btn_set)).performClick();
        AppHarness.settle();
        System.out.println(AppHarness.describe(a));
        for (int i = 0; i < 7; i++) {
            Dialog l = ShadowDialog.getLatestDialog();
            if (l instanceof AlertDialog && l.isShowing()) {
                System.out.println("msg: " + shadowOf((AlertDialog) l).getMessage());
                ((AlertDialog) l).getButton(-1).performClick();
            }
            tap(a.mainView.getImageView(), 100 + 40 * i, 120 + 20 * i);
            tap(a.mainView.getImageView(), 100 + 40 * i, 120 + 20 * i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
            AppHarness.settle();
            System.out.println("points " + a.wifiData.surveyPoints.size());
        }
        pick(a, "Save to SQL DB");
        System.out.println(AppHarness.describe(a));
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(ResourceIds.editTextSqlRecordName)).setText("floor1");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.awaitTrue(() -> AppHarness.php().surveyTable.containsKey("floor1") && AppHarness.php().surveyTable.get("floor1").containsKey("Status"));
        AppHarness.settle();
        System.out.println(AppHarness.describe(a));
        System.out.println(AppHarness.php().surveyTable + "\n" + AppHarness.php().surveyDataTable);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        AppHarness.settle();
        pick(a, "Retrieve from SQL DB");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppHarness.awaitTrue(() -> dialogWith(ResourceIds.listViewRetrievedSurveyRecords) != null);
        ListView lv = dialogWith(ResourceIds.listViewRetrievedSurveyRecords).findViewById(ResourceIds.listViewRetrievedSurveyRecords);
        System.out.println("items " + lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        AppHarness.awaitTrue(() -> AppHarness.toasts().contains("Survey data retrieved successfully") || AppHarness.toasts().contains("Failed to retrieve survey data"));
        System.out.println(AppHarness.php().surveyDataTable);
        System.out.println("points after " + a.wifiData.surveyPoints.size()+ " aps " + a.wifiData.mapResults.size());
        System.out.println(AppHarness.describe(a));
        System.out.println(AppHarness.describe(a));
        pick(a, "Show ID Record");
        AppHarness.settle();
        System.out.println(AppHarness.describe(a));
    }
}
