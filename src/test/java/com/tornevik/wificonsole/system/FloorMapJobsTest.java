/*
 * Drives the app under Robolectric through its floor-map jobs: loading a map from a gallery pick,
 * locking and unlocking it, panning and pinch-zooming, setting the scale by value or by two tapped
 * points, and editing the floor properties. Before every test, freshProcess resets the
 * process-wide singletons, so a zoom, unit or scan flag left by one test is not the next test's
 * starting state. pickFloorMap, touch and drag are shared helpers. touch builds a synthetic
 * multi-pointer MotionEvent and then idles the main looper, so whatever the view posted has run
 * before the next step. Assertions read the main view's matrix, its viewport, ConfigLoader and the
 * current floor in the data store.
 */
package com.tornevik.wificonsole.system;

import static com.tornevik.wificonsole.AppHarness.latest;
import static com.tornevik.wificonsole.AppHarness.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.tornevik.wificonsole.AppHarness;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.R;
import com.tornevik.wificonsole.system.wifi.ScanResultReceiver;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The floor map, its lock, pan and zoom, its scale and the floor properties. */
@RunWith(RobolectricTestRunner.class)
public class FloorMapJobsTest {

    /** A new process: map, zoom, units and scan state as at a first start. */
    @Before
    public void freshProcess() {
        // These singletons live as long as the JVM, not the activity. Without the reset, a matrix
        // or scale set by an earlier test would carry into this one.
        MapModeState.getInstance().reset();
        MapViewport.getInstance().reset();
        // Clearing the cache makes ConfigLoader build its values again, so units, scale and the
        // top-left offset start from their defaults.
        ConfigLoader.clearCache();
        // Each test starts with no scan marked as running.
        ScanResultReceiver.setScanInProgress(false);
    }

    /** Picks a 2400x1600 photo from the gallery through the options item "Load Floor Map". */
    static File pickFloorMap(MainScreenActivity a, int resultCode) throws Exception {
        // The picture is 2400x1600 px. The loaded map is expected to come out at half that width
        // and height, keeping the 3:2 ratio.
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/plan.png");
        image.getParentFile().mkdirs();
        // The desktop JDK's ImageIO writes a real PNG. The app therefore decodes real pixels, and
        // the copy check has a real file length to compare.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2400, 1600, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
        // The harness gallery provider answers with this path. Once it is registered under the
        // "media" authority, the content URI handed back below resolves to the file just written.
        AppHarness.Gallery.path = image.getAbsolutePath();
        Robolectric.buildContentProvider(AppHarness.Gallery.class).create("media");
        shadowOf(a).clickMenuItem(R.id.submenuProjectLoadFloorMap);
        // Robolectric records the started-for-result intent instead of opening a gallery. The
        // asserts check that it asks to pick from external image media.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Passing resultCode through lets one helper cover both a cancelled pick and a completed
        // one.
        shadowOf(a).receiveResult(pick, resultCode, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // settle lets the activity's result handling run before the caller inspects the map.
        AppHarness.settle();
        return image;
    }

    /**
     * xy holds one x,y pair per pointer, so n is half its length. An odd trailing value is left
     * out.
     */
    static void touch(View v, int action, float... xy) {
        long t = SystemClock.uptimeMillis();
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0..n-1 equal their indices. The pinch below addresses the second finger
            // as index 1 through the action's pointer-index bits.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are the same instant. The trailing arguments give zero meta and
        // button state, x and y precision 1, and zero device id, edge flags, source and flags.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Without this idle, work the view posted in reply to the event would still be pending
        // when the next event or assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A one-finger gesture: down at the start, a single move to the end, up at the end. For
     * example, 300,300 to 250,260 is a shift of -50,-40.
     */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    static int lockIcon(MainScreenActivity a) {
        // The resource id the icon was created from tells the locked and unlocked drawables apart.
        return shadowOf(AppHarness.optionsMenu(a).findItem(R.id.menuMapUnlock).getIcon()).getCreatedFromResId();
    }

    /** The gallery pick becomes the floor map, shrunk to 1200 px wide, and is copied to data/csv. */
    @Test
    public void galleryPickBecomesTheFloorMapAndIsCopiedToTheCsvFolder() throws Exception {
        MainScreenActivity a = AppHarness.launch().get();
        // A harmless mistake: leaving the gallery without a pick keeps the grid.
        pickFloorMap(a, Activity.RESULT_CANCELED);
        // "default" is the path kept while no map is loaded, so a cancelled pick leaves it as it
        // was.
        assertEquals("default", a.mainView.getFloorPath());

        File image = pickFloorMap(a, Activity.RESULT_OK);
        assertEquals(image.getAbsolutePath(), a.mainView.getFloorPath());
        // The 2400x1600 pick is shown at 1200x800, half in each direction.
        assertEquals(1200, a.mainView.getImageView().getDrawable().getIntrinsicWidth());
        assertEquals(800, a.mainView.getImageView().getDrawable().getIntrinsicHeight());
        // The copy keeps the picked file's name. Equal lengths show that the whole original was
        // copied, not the shrunk drawable.
        File copy = new File(MainScreenActivity.csvFolderPath, "plan.png");
        assertEquals(image.length(), copy.length());
        // The floor records the original file's path, not the copy in the csv folder.
        assertEquals(image.getAbsolutePath(), a.wifiData.getDataStore().getCurrentFloor().getMapFile());
        // Only the newest toast is checked, which is the hint shown once a map has loaded.
        assertTrue(AppHarness.toasts().get(AppHarness.toasts().size() - 1).startsWith("To zoom or shift the floor map"));
    }

    /** The map starts locked; unlocked, a drag pans it and a pinch zooms it; locked again, it stays. */
    @Test
    public void unlockedMapPansAndPinchZoomsAndALockedOneStays() throws Exception {
        MainScreenActivity a = AppHarness.launch().get();
        pickFloorMap(a, Activity.RESULT_OK);
        View map = a.mainView.getImageView();
        // A harmless mistake: swiping the locked map moves nothing.
        assertTrue(a.mainView.isMapEnabled());
        drag(map, 300, 300, 250, 260);
        assertTrue(a.mainView.getMatrix().isIdentity());

        shadowOf(a).clickMenuItem(R.id.menuMapUnlock);
        assertFalse(a.mainView.isMapEnabled());
        assertEquals(R.drawable.ic_map_floor_unlock, lockIcon(a));
        // The marker's x is taken before the pan so its shift can be compared with the map's.
        com.tornevik.wificonsole.overlay.ApMarker ap = a.wifiData.mapViews.get(0);
        int apX = ap.x;
        drag(map, 300, 300, 250, 260);
        // The drag from x 300 to 250 moves the marker by the same -50 px as the map.
        assertEquals("the AP icon follows the pan", apX - 50, ap.x);
        Matrix panned = new Matrix();
        panned.setTranslate(-50, -40);
        // After the pan, the matrix is a pure translation of -50,-40, with no scale.
        assertEquals(panned, a.mainView.getMatrix());
        // The pan offset is also stored in the config as the top-left x.
        assertEquals(-50f, ConfigLoader.getInstance().getTopLeft().x, 0f);

        touch(map, MotionEvent.ACTION_DOWN, 100, 200);
        // The fingers start 100 px apart, at x 100 and 200. After the move they are 200 px apart,
        // at x 50 and 250. The span doubles, so the scale goes from 1 to 2.
        touch(map, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
        touch(map, MotionEvent.ACTION_MOVE, 50, 200, 250, 200);
        touch(map, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 200, 250, 200);
        assertEquals(2f, ConfigLoader.getInstance().getScale(), 0.001f);
        float[] values = new float[9];
        a.mainView.getMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.001f);

        shadowOf(a).clickMenuItem(R.id.menuMapUnlock);
        assertEquals(R.drawable.ic_map_floor_lock, lockIcon(a));
        // The locked matrix is copied into a new Matrix before the drag, so the comparison is with
        // the state as it was at locking.
        Matrix zoomed = new Matrix(a.mainView.getMatrix());
        drag(map, 300, 300, 200, 200);
        assertEquals(zoomed, a.mainView.getMatrix());
    }

    /** The ruler sets the scale by value and by two tapped points, in metres or feet; not during a survey. */
    @Test
    public void rulerSetsTheScaleByValueAndByTwoPointsInFeetButNotDuringASurvey() throws Exception {
        MainScreenActivity a = AppHarness.launch().get();
        pickFloorMap(a, Activity.RESULT_OK);
        // Outside a survey, a click on the map layer opens the scale dialog.
        a.mainView.getMapLayer().performClick();
        Dialog scale = latest();
        assertEquals("Set Map Scale (in meters)", title(scale));
        EditText value = (EditText) scale.findViewById(R.id.editTextScale);
        assertEquals("10", value.getText().toString());
        // A harmless mistake: a zero scale is refused and the scale stays.
        value.setText("0");
        scale.findViewById(R.id.btnSubmitScale).performClick();
        assertTrue(AppHarness.toasts().contains("Invalid input. Please enter a positive number."));
        // The refused zero leaves the viewport at its default of 10.
        assertEquals(10f, a.mainView.viewport.getScale(), 0f);
        value.setText("2.5");
        scale.findViewById(R.id.btnSubmitScale).performClick();
        assertEquals(2.5f, a.mainView.viewport.getScale(), 0.001f);
        // The floor stores the viewport scale divided by 100: 2.5 becomes 0.025.
        assertEquals(0.025f, a.wifiData.getDataStore().getCurrentFloor().getScale(), 0.0001f);

        // Feet, then the distance between two tapped points: 32.8084 ft over 200 px is 5 m per 100 px.
        a.mainView.getMapLayer().performClick();
        scale = latest();
        // Choosing feet changes the config's unit flag as soon as it is clicked.
        scale.findViewById(R.id.UnitTypeRadio_Foot).performClick();
        assertFalse(ConfigLoader.getInstance().isMetric());
        scale.findViewById(R.id.radioSetScaleMode2Points).performClick();
        // Two-point mode shows an alert asking for the first tap.
        assertEquals("Tap on the screen for point 1", String.valueOf(shadowOf((AlertDialog) latest()).getMessage()));
        View map = a.mainView.getImageView();
        // Two taps, each a down then an up, at x 100 and x 300 on the same row, 200 px apart.
        touch(map, MotionEvent.ACTION_DOWN, 100, 100);
        touch(map, MotionEvent.ACTION_UP, 100, 100);
        touch(map, MotionEvent.ACTION_DOWN, 300, 100);
        touch(map, MotionEvent.ACTION_UP, 300, 100);
        // After the second tap, the scale dialog changes its title to ask for the distance in
        // feet.
        assertEquals("Enter distance of the 2 points (in feet)", title(scale));
        assertTrue(scale.isShowing());
        ((EditText) scale.findViewById(R.id.editTextScale)).setText("32.8084");
        scale.findViewById(R.id.btnSubmitScale).performClick();
        // 32.8084 ft is 10 m. 10 m over 200 px gives 5 m per 100 px.
        assertEquals(5f, a.mainView.viewport.getScale(), 0.001f);
        scale.findViewById(R.id.UnitTypeRadio_Meter).performClick();
        // Panning the map keeps the scale.
        shadowOf(a).clickMenuItem(R.id.menuMapUnlock);
        // This pan needs the map unlocked, and the map is locked again right after it.
        drag(map, 300, 300, 250, 260);
        assertEquals(5f, a.mainView.viewport.getScale(), 0.001f);
        shadowOf(a).clickMenuItem(R.id.menuMapUnlock);

        // A survey with a 2000 ms scan interval is started, so the next tap on the map meets the
        // survey case.
        shadowOf(a).clickMenuItem(R.id.menuStartStopSurvey);
        ((EditText) latest().findViewById(R.id.config_survey_scan_frequency_edittext)).setText("2000");
        latest().findViewById(R.id.config_survey__btn_set).performClick();
        a.mainView.getMapLayer().performClick();
        assertEquals("Change Scale", title(latest()));
        // During a survey the same tap shows a refusal alert instead of the scale dialog.
        assertTrue(String.valueOf(shadowOf((AlertDialog) latest()).getMessage()).startsWith("Changing scale is disallowed during site survey"));
    }

    /** The floor properties are written into the map's viewport. */
    @Test
    public void floorPropertiesAreWrittenIntoTheViewport() {
        MainScreenActivity a = AppHarness.launch().get();
        shadowOf(a).clickMenuItem(R.id.submenuSetfloorproperties);
        Dialog floor = latest();
        assertEquals("Floor Properties", title(floor));
        EditText[] fields = {
                (EditText) floor.findViewById(R.id.editTextFloorOriginX), (EditText) floor.findViewById(R.id.editTextFloorOriginY),
                (EditText) floor.findViewById(R.id.editTextFloorHeightZ), (EditText) floor.findViewById(R.id.editTextCeilingHeight),
                (EditText) floor.findViewById(R.id.editTextFloorAttenuation), (EditText) floor.findViewById(R.id.editTextFloorPlanScale)};
        // Before any edit, the plan-scale field shows the default scale 10 as "10.0".
        assertEquals("10.0", fields[5].getText().toString());
        // Values in field order: origin x, origin y, floor height, ceiling height, attenuation,
        // plan scale.
        String[] typed = {"5", "7", "3.5", "3", "15", "4"};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(typed[i]);
        }
        floor.findViewById(R.id.btnSubmitFloorProperties).performClick();
        MapViewport v = a.mainView.viewport;
        // The checks below fix the field-to-viewport mapping: origins to shiftX and shiftY, floor
        // height to rotation, ceiling height to tiltAngle, attenuation to metricFactor, plan scale
        // to scale.
        assertEquals(5f, v.shiftX, 0f);
        assertEquals(7f, v.shiftY, 0f);
        assertEquals(3.5f, v.rotation, 0f);
        assertEquals(3f, v.tiltAngle, 0f);
        assertEquals(15f, v.metricFactor, 0f);
        assertEquals(4f, v.getScale(), 0f);
        assertFalse(floor.isShowing());

        // A harmless mistake: a word in a number field is refused with a toast and that field keeps its value.
        shadowOf(a).clickMenuItem(R.id.submenuSetfloorproperties);
        ((EditText) latest().findViewById(R.id.editTextFloorHeightZ)).setText("second");
        latest().findViewById(R.id.btnSubmitFloorProperties).performClick();
        assertTrue(AppHarness.toasts().contains("Invalid input. Please enter a number."));
        // rotation keeps the 3.5 from the earlier submit, because the word typed into its field
        // was refused.
        assertEquals(3.5f, v.rotation, 0f);
    }
}
