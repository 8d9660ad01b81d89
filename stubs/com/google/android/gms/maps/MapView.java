// Stand-in for the Maps MapView (no tiles are fetched): a plain map surface with a graticule and markers, tap and drag.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private static final String STATE = "MapView.camera";
    private final GoogleMap map = new GoogleMap(this);
    private final Surface surface;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Never null and ready at once here, while the library's getMap can return null when the map
     * is not yet available.
     */
    public GoogleMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE);
        if (saved != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(saved[0], saved[1]), (float) saved[2]));
        }
    }

    /**
     * These lifecycle calls do nothing here; the library needs them forwarded to run and release
     * its renderer.
     */
    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(STATE, new double[] {camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    void redraw() {
        surface.postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.mapLoaded();
    }

    /** The drawn map: plain ground, latitude/longitude lines and the markers; a tap clicks, a drag pans. */
    private final class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int slop;
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        Surface(Context context) {
            super(context);
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            canvas.drawColor(map.mapType == GoogleMap.MAP_TYPE_HYBRID ? Color.rgb(70, 90, 70) : Color.rgb(232, 228, 216));
            Projection projection = map.getProjection();
            LatLng nw = projection.fromScreenLocation(new Point(0, 0)), se = projection.fromScreenLocation(new Point(w, h));
            double span = Math.max(Math.abs(se.longitude - nw.longitude), 1e-9) / 5;
            double step = Math.pow(10, Math.floor(Math.log10(span)));
            paint.setColor(Color.argb(120, 255, 255, 255));
            paint.setStrokeWidth(1f);
            for (double lng = Math.ceil(nw.longitude / step) * step; lng <= se.longitude && step > 0; lng += step) {
                int x = projection.toScreenLocation(new LatLng(nw.latitude, lng)).x;
                canvas.drawLine(x, 0, x, h, paint);
            }
            for (double lat = Math.ceil(se.latitude / step) * step; lat <= nw.latitude && step > 0; lat += step) {
                int y = projection.toScreenLocation(new LatLng(lat, nw.longitude)).y;
                canvas.drawLine(0, y, w, y, paint);
            }
            paint.setTextSize(14f);
            for (Marker marker : map.markers) {
                Point p = projection.toScreenLocation(marker.getPosition());
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, 8, paint);
                if (marker.getTitle() != null) {
                    paint.setColor(map.mapType == GoogleMap.MAP_TYPE_HYBRID ? Color.WHITE : Color.BLACK);
                    canvas.drawText(marker.getTitle(), p.x + 10, p.y - 10, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only taps and one-finger drags are handled; pinch, double-tap zoom and fling do
            // nothing here, unlike the library's map gestures.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    dragging |= Math.hypot(event.getX() - downX, event.getY() - downY) > slop;
                    if (dragging) {
                        Point centre = new Point(Math.round(getWidth() / 2f + lastX - event.getX()), Math.round(getHeight() / 2f + lastY - event.getY()));
                        map.moveCamera(CameraUpdateFactory.newLatLng(map.getProjection().fromScreenLocation(centre)));
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        tap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void tap(float x, float y) {
            Projection projection = map.getProjection();
            for (Marker marker : map.markers) {
                Point p = projection.toScreenLocation(marker.getPosition());
                if (Math.hypot(p.x - x, p.y - y) <= 24) {
                    if (map.markerClickListener != null) {
                        // The return value is ignored, so returning false neither centres the
                        // camera nor opens an info window as the library's default does.
                        map.markerClickListener.onMarkerClick(marker);
                    }
                    return;
                }
            }
            if (map.mapClickListener != null) {
                map.mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
            }
        }
    }
}
