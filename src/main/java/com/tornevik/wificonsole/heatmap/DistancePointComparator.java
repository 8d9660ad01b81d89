/*
 * Orders survey points by squared screen distance to a fixed origin, ranking the closer point
 * higher, so Collections.max picks the nearest.
 */
package com.tornevik.wificonsole.heatmap;

import android.graphics.Point;

import com.tornevik.wificonsole.system.survey.SurveyPoint;

import java.util.Comparator;

class DistancePointComparator implements Comparator {
	final CoverageCalculator owner;

	private final Point origin;

    DistancePointComparator(CoverageCalculator owner, Point origin)
    {
        this.owner = owner;
        this.origin = origin;
    }

    public int compareByDistance(SurveyPoint spA, SurveyPoint spB)
    {
        Point a = spA.toVector(owner.activity.mainView.viewport).toPoint();
        Point b = spB.toVector(owner.activity.mainView.viewport).toPoint();
        float distA = owner.model.squaredDistance(a, origin);
        float distB = owner.model.squaredDistance(b, origin);
        // Equal distances give 0; for A at squared distance 4 and B at 9 the result is 1, so A
        // wins.
        return (distA < distB ? 1 : (distA == distB ? 0 : -1));
    }

	public int compare(Object spA, Object spB) {
		return compareByDistance((SurveyPoint) spA, (SurveyPoint) spB);
	}
}
