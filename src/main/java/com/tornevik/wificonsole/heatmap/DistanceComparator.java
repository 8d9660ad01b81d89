/*
 * Orders access point markers by squared grid distance to a fixed point. The order is inverted so
 * that the nearest marker compares as the greatest, which lets the predicted source call
 * Collections.max to get the closest marker.
 */
package com.tornevik.wificonsole.heatmap;

import android.graphics.Point;

import com.tornevik.wificonsole.overlay.ApMarker;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    private final Point coord;
    final PredictedSignalSource predictedSource;

    DistanceComparator(PredictedSignalSource predictedSource, Point coord) {
        this.predictedSource = predictedSource;
        this.coord = coord;
    }

    public int compareByDistance(ApMarker lhs, ApMarker rhs) {
        Point offset1 = lhs.getGridPosition();
        Point offset2 = rhs.getGridPosition();
        float dist1 = predictedSource.model.squaredDistance(offset1, coord);
        float dist2 = predictedSource.model.squaredDistance(offset2, coord);
        // A smaller distance returns 1, so nearer markers rank higher.
        if (dist1 < dist2) {
            return 1;
        }
        if (dist1 == dist2) {
            return 0;
        }
        return -1;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDistance((ApMarker) lhs, (ApMarker) rhs);
    }
}
