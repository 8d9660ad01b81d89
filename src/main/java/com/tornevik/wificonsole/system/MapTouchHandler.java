/*
 * Turns touches on the floor map's image view into point-picking taps, drag translation and pinch
 * zoom of the controller's matrix. onTouch records each down position as the controller offset and
 * ignores everything while a scan runs. It sends up events to handleTap, and routes gestures to
 * the down, pointer-down, move and up methods only when the controller reports the map as not
 * enabled. Each gesture rebuilds the matrix from the snapshot taken at touch-down, and the final
 * top-left and scale are stored through ConfigLoader on release.
 */
package com.tornevik.wificonsole.system;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tornevik.wificonsole.system.survey.SurveyConfigDialog;
import com.tornevik.wificonsole.system.wifi.ScanResultReceiver;
import com.tornevik.wificonsole.util.config.ConfigLoader;

/**
 * Handles tap-to-interact with map layers, single-finger drag, and two-finger pinch zoom.
 */
public class MapTouchHandler implements View.OnTouchListener {
    private FloorMapController mapController;
    /**
     * Copy of the controller matrix taken at touch-down. Every move resets the controller matrix
     * to it before applying the total offset or scale, so changes do not build up from one event
     * to the next.
     */
    private Matrix matrix = new Matrix();
    /**
     * 0 is idle, 1 is single-finger drag, 2 is pinch. A second pointer sets 2, and release after a
     * moved drag or a pinch returns it to 0.
     */
    private int touchMode = 0;
    /**
     * Image top-left in view coordinates after the latest move; this is the value stored on
     * release.
     */
    private PointF topLeft;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Top-left read from ConfigLoader at touch-down; it is the base for drag offsets and the
     * anchor for pinch scaling.
     */
    private PointF savedTopLeft = new PointF(0, 0);
    /**
     * Finger spacing when the second pointer went down; pinch scale is the current spacing divided
     * by this.
     */
    private float startDistance = 0f;
    /**
     * Scale relative to the gesture start. It is reset to 1 at every touch-down, so a drag always
     * stores 1.
     */
    private float scale = 1f;
    private boolean moved;

    public MapTouchHandler(FloorMapController mapController) {
        this.mapController = mapController;
        topLeft = new PointF(0, 0);
        moved = false;
    }

    /**
     * Drag top-left x is the saved x plus the finger travel. A positive result clamps to 0. The
     * lower bound is view width minus scaled image width (at most 0), applied only when outdoor is
     * not selected. Example: view 1000, scale 2, image 800 gives maxX -600; saved -100 with the
     * finger going from 500 to 0 gives -600, which is returned.
     */
    private float clampX(float currentX) {
        float tX = currentX + savedTopLeft.x - startPoint.x;
        if (tX > 0) {
            return 0;
        }
        float maxX = Math.min(0,
            DeviceInfo.getInstance().getViewWidth() -
            ConfigLoader.getInstance().getScale() *
            mapController.getImageView().getMeasuredWidth());
        if (tX <= maxX && !SurveyConfigDialog.getInstance().isOutdoorSelected()) {
            return maxX;
        }
        return tX;
    }

    /**
     * Average of pointers 0 and 1; it serves as the fixed point of the pinch. Callers wrap it in a
     * try block.
     */
    private void midpoint(PointF midPoint, MotionEvent event) {
        midPoint.set(
            (event.getX(0) + event.getX(1)) * 0.5f,
            (event.getY(0) + event.getY(1)) * 0.5f);
    }

    /**
     * Same rule as clampX on the y axis, with content height in place of view width.
     */
    private float clampY(float currentY) {
        float tY = currentY + savedTopLeft.y - startPoint.y;
        if (tY > 0) {
            return 0;
        }
        float maxY = Math.min(0,
            DeviceInfo.getInstance().getContentHeight() -
            ConfigLoader.getInstance().getScale() *
            mapController.getImageView().getMeasuredHeight());
        if (tY <= maxY && !SurveyConfigDialog.getInstance().isOutdoorSelected()) {
            return maxY;
        }
        return tY;
    }

    /**
     * Straight-line distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Passes the tap position, truncated to ints, to the map layer only while point picking is
     * active. onTouch calls it before the map-enabled check, so taps work even when gestures are
     * skipped.
     */
    public void handleTap(MotionEvent event) {
        if (mapController.getMapLayer().isPointPickingActive()) {
            int tapX = (int) event.getX();
            int tapY = (int) event.getY();
            mapController.getMapLayer().onMapTapped(tapX, tapY);
        }
    }

    public boolean isMoved() { return moved; }
    public void resetMoved() { moved = false; }

    /**
     * Snapshots the controller matrix, the finger position and the stored top-left, so moves are
     * measured from this moment. A pinch already in progress keeps mode 2.
     */
    public void onTouchDown(MotionEvent event) {
        matrix.set(mapController.getMatrix());
        startPoint.set(event.getX(), event.getY());
        savedTopLeft.set(ConfigLoader.getInstance().getTopLeft().x, ConfigLoader.getInstance().getTopLeft().y);
        topLeft.set(savedTopLeft.x, savedTopLeft.y);
        if (touchMode != 2) {
            touchMode = 1;
        }
        scale = 1f;
        // Stops parent views from intercepting the rest of this gesture.
        mapController.getImageView().getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Switches to pinch mode and records the start spacing and midpoint that later moves scale
     * against.
     */
    public void onSecondPointerDown(MotionEvent event) {
        try {
            startDistance = spacing(event);
            touchMode = 2;
            midpoint(midPoint, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from pointer access or the controller are printed and the event is skipped.
     */
    public void onMove(MotionEvent event) {
        try {
            // Drag: restore the start matrix, then translate by the clamped top-left minus the
            // saved top-left, which is the total displacement since touch-down.
            if (touchMode == 1) {
                moved = true;
                mapController.getMatrix().set(matrix);
                float newTopLeftX = clampX(event.getX());
                float newTopLeftY = clampY(event.getY());
                topLeft.set(newTopLeftX, newTopLeftY);
                mapController.getMatrix().postTranslate(
                    topLeft.x - savedTopLeft.x,
                    topLeft.y - savedTopLeft.y);
                mapController.getImageView().setImageMatrix(mapController.getMatrix());
            } else if (touchMode == 2) {
                moved = true;
                float newDist = spacing(event);
                // Spacings of 10 px or less are ignored and leave the matrix as it was.
                if (newDist > 10f) {
                    // Example: start spacing 200 and current spacing 300 give 1.5; midpoint x 500
                    // and saved x 100 give a top-left x of 500 + (100 - 500) * 1.5 = -100.
                    float newScale = newDist / startDistance;
                    // A scale that ConfigLoader rejects keeps the last accepted matrix and
                    // top-left.
                    if (ConfigLoader.getInstance().isScaleAllowed(newScale)) {
                        float newTopLeftX = midPoint.x + (savedTopLeft.x - midPoint.x) * newScale;
                        float newTopLeftY = midPoint.y + (savedTopLeft.y - midPoint.y) * newScale;
                        topLeft.set(newTopLeftX, newTopLeftY);
                        scale = newScale;
                        mapController.getMatrix().set(matrix);
                        mapController.getMatrix().postScale(scale, scale, midPoint.x, midPoint.y);
                        mapController.getImageView().setImageMatrix(mapController.getMatrix());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pointer-up also lands here, so lifting one finger ends a pinch; the remaining finger does
     * not drag until a new touch-down.
     */
    public void onTouchUp(MotionEvent event) {
        // A moved drag stores the clamped top-left with scale 1.
        if (moved && touchMode == 1) {
            ConfigLoader.getInstance().applyTransform(topLeft, scale);
        }
        if (touchMode == 2) {
            // After a pinch, any positive coordinate is shifted back to 0. For example, top-left
            // (40, -20) posts a translate of -40 on x and becomes (0, -20).
            if (topLeft.x > 0 || topLeft.y > 0) {
                float fixedTopLeftX = topLeft.x;
                if (fixedTopLeftX > 0) {
                    mapController.getMatrix().postTranslate(-fixedTopLeftX, 0);
                    topLeft.set(0, topLeft.y);
                }
                float fixedTopLeftY = topLeft.y;
                if (fixedTopLeftY > 0) {
                    mapController.getMatrix().postTranslate(0, -fixedTopLeftY);
                    topLeft.set(topLeft.x, 0);
                }
                mapController.getImageView().setImageMatrix(mapController.getMatrix());
            }
            ConfigLoader.getInstance().applyTransform(topLeft, scale);
        }
        // A tap without movement keeps mode 1 and is not stored.
        if ((moved && touchMode == 1) || touchMode == 2) {
            moved = false;
            touchMode = 0;
        }
        Log.d("TorneVikMapView", "TorneVikMapTouch movingFloor zoomModel topLeft==" + topLeft);
        Log.d("TorneVikMapView", "TorneVikMapTouch movingFloor zoomModel savedTopleft==" + savedTopLeft);
    }

    /**
     * Always returns false, so the listener never consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int masked = action & MotionEvent.ACTION_MASK;

        // The offset is recorded on every down, before the scan and map-enabled checks.
        if (masked == MotionEvent.ACTION_DOWN) {
            mapController.setOffsetX(event.getX());
            mapController.setOffsetY(event.getY());
        }

        // While a scan is in progress, neither taps nor gestures are handled.
        if (ScanResultReceiver.isScanInProgress()) {
            return false;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                handleTap(event);
                break;
        }

        // With the map enabled, only taps reach the map layer; drag and pinch are skipped.
        if (mapController.isMapEnabled()) {
            return false;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onSecondPointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                onTouchUp(event);
                break;
        }
        return false;
    }
}
