// Stand-in for the Maps CameraUpdate: a change of the camera's target and/or zoom, or a fit to bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, for a map view of the given size. */
    CameraPosition apply(CameraPosition from, int width, int height) {
        LatLng newTarget = target != null ? target : from.target;
        float newZoom = Float.isNaN(zoom) ? from.zoom : zoom;
        if (bounds != null) {
            double x1 = Projection.worldX(bounds.southwest.longitude, 0), x2 = Projection.worldX(bounds.northeast.longitude, 0);
            if (x2 < x1) {
                x2 += 256;
            }
            double y1 = Projection.worldY(bounds.northeast.latitude, 0), y2 = Projection.worldY(bounds.southwest.latitude, 0);
            newTarget = Projection.fromWorld(((x1 + x2) / 2) % 256, (y1 + y2) / 2, 0);
            int w = width - 2 * padding, h = height - 2 * padding;
            // With no room left after padding, the zoom stays as before; the library throws
            // IllegalStateException for a bounds update on a map of size zero.
            if (w > 0 && h > 0) {
                newZoom = (float) Math.min(Math.log(w / Math.max(x2 - x1, 1e-9)), Math.log(h / Math.max(y2 - y1, 1e-9))) / (float) Math.log(2);
            }
        }
        return new CameraPosition(newTarget, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom)));
    }
}
