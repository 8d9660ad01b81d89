package com.tornevik.wificonsole.system.report2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ReportTest {

    /** The options item as the user picks it: it must be shown. */
    static void menu(MainScreenActivity a, int id) {
        MenuItem item = ((android.view.Menu) org.robolectric.util.ReflectionHelpers.getField(a.optionsMenu, "menu")).findItem(id);
        assertTrue(item.getTitle() + " shown", item.isVisible());
        a.onOptionsItemSelected(item);
        AppHarness.settle();
    }

    /** Lets the clock run on (the app's delayed steps), settling as it goes. */
    static void wait(int ms) {
        for (int t = 0; t < ms; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            AppHarness.settle();
            frame();
        }
    }

    /** The display's frame: a device draws the invalidated window on every vsync, Robolectric never does. */
    static void frame() {
        android.app.Activity a = (android.app.Activity) MainScreenActivity.appContext;
        if (a == null) return;
        View root = a.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(b));
            b.recycle();
        }
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHarness.settle();
    }

    static String btn(AlertDialog d, int w) { Button b = d.getButton(w); return b == null ? null : b.getText().toString(); }

    static void dump(String where, MainScreenActivity a) {
        System.out.println("== " + where + " points=" + a.wifiData.surveyPoints.size());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                System.out.println("Dialog: " + shadowOf(d).getTitle() + (d instanceof AlertDialog ? " / " + shadowOf((AlertDialog) d).getMessage() + " [" + btn((AlertDialog) d, -1) + "|" + btn((AlertDialog) d, -2) + "|" + btn((AlertDialog) d, -3) + "]" : ""));
            }
        }
        System.out.println("Toasts: " + AppHarness.toasts());
    }

    /** A survey made as a user does: Site Survey, Start, a double tap per point, Stop Survey. */
    static MainScreenActivity survey(int points) {
        MainScreenActivity a = AppHarness.launch().get();
        menu(a, R.id.menuStartStopSurvey);
        Dialog config = ShadowDialog.getLatestDialog();
        ((EditText) config.findViewById(R.id.config_survey_scan_frequency_edittext)).setText("5000");
        config.findViewById(R.id.config_survey__btn_set).performClick();
        AppHarness.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < points; i++) {
            tap(a.mainView.getImageView(), 80 + 60 * i, 100 + 30 * i);
            tap(a.mainView.getImageView(), 80 + 60 * i, 100 + 30 * i);
            wait(1250);
        }
        dump("surveyed", a);
        menu(a, R.id.menuStartStopSurvey);
        dump("stopped", a);
        return a;
    }

    /** The host's gallery: a MediaStore row whose DATA column is the picked file. */
    public static class Gallery extends android.content.ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {android.provider.MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }
        @Override public String getType(android.net.Uri u) { return "image/png"; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    static AlertDialog answer(String title, String button) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf(d).getTitle()))) {
                for (int b : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button btn = ((AlertDialog) d).getButton(b);
                    if (btn != null && button.equals(btn.getText().toString())) {
                        btn.performClick();
                        AppHarness.settle();
                        return (AlertDialog) d;
                    }
                }
            }
        }
        throw new AssertionError("no dialog " + title + " with " + button);
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainScreenActivity a = survey(7);
        answer("Save WiFi Data", "YES");
        AlertDialog saveProject = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) saveProject.findViewById(R.id.editTextCsvFilename)).setText("harbour");
        saveProject.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        dump("saved?", a);
        answer("Remove Survey Data", "No");
        System.out.println("csv=" + java.util.Arrays.toString(new java.io.File(MainScreenActivity.csvFolderPath).list()));
        dump("answered", a);
        menu(a, R.id.menuReport);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editProject)).setText("Harbour Office");
        ((EditText) d.findViewById(R.id.editGeneratedBy)).setText("Acme Surveys");
        ((EditText) d.findViewById(R.id.editGeneratedFor)).setText("Harbour Ltd");
        ((EditText) d.findViewById(R.id.editConductedBy)).setText("Kim");
        java.io.File logo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/logo.png");
        logo.getParentFile().mkdirs();
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(140, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xff2050c0);
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(logo)) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os); }
        Gallery.path = logo.getPath();
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, "media");
        d.findViewById(R.id.btnReportCustomerLogoImage).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("pick " + pick.intent + " " + pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        AppHarness.settle();
        System.out.println("logo field: " + ((EditText) d.findViewById(R.id.editReportCustomerLogoImage)).getText());
        d.findViewById(R.id.btnReportOk).performClick();
        AppHarness.settle();
        dump("ok", a);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.editTextPdfFilename)).setText("harbour");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        for (int i = 0; i < 40; i++) {
            wait(1000);
            dump("t" + i, a);
            StringBuilder q = new StringBuilder("queue:");
            for (Object o : (java.util.LinkedList) ((java.util.HashMap) org.robolectric.util.ReflectionHelpers.getStaticField(QueuedAction.class, "queues")).get("default")) q.append(' ').append(o.getClass().getSimpleName());
            System.out.println(q);
            System.out.println("floors " + a.wifiData.getDataStore().getFloorMap() + " cur=" + a.wifiData.getDataStore().getCurrentFloor() + " csv=" + java.util.Arrays.toString(new java.io.File(MainScreenActivity.csvFolderPath).list()) + " pdf=" + java.util.Arrays.toString(new java.io.File(MainScreenActivity.pdfFolderPath).list()) + " pan=" + com.tornevik.wificonsole.system.MapModeState.getInstance().isPanEnabled()+ " upd=" + a.wifiData.heatmapView.isViewUpdated() + " en=" + a.wifiData.heatmapView.isHeatMapEnabled() + " vis=" + a.wifiData.heatmapView.getVisibility() + " shown=" + a.wifiData.heatmapView.isShown() + " attached=" + a.wifiData.heatmapView.isAttachedToWindow());
            if ("Report is saved".equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle()))) break;
        }
        java.io.File pdf = new java.io.File(MainScreenActivity.pdfFolderPath, "harbour.pdf");
        java.nio.file.Files.copy(pdf.toPath(), new java.io.File("/tmp/build-reports/harbour.pdf").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        com.lowagie.text.pdf.PdfReader r = new com.lowagie.text.pdf.PdfReader(pdf.getPath());
        System.out.println("pages " + r.getNumberOfPages());
        com.lowagie.text.pdf.parser.PdfTextExtractor x = new com.lowagie.text.pdf.parser.PdfTextExtractor(r);
        for (int i = 1; i <= r.getNumberOfPages(); i++) System.out.println("--- page " + i + "\n" + x.getTextFromPage(i));
    }
}
