/*
 * Orders cached survey positions by expected signal at an origin: the stored level minus the
 * path-loss table value at the scaled distance, so Collections.max picks the strongest.
 */
package com.tornevik.wificonsole.heatmap;

import android.graphics.Point;

import java.util.Comparator;

class SignalPointComparator implements Comparator {
	final CoverageCalculator owner;

    private final float gRef;
    private final float fRef;
	private final Point origin;

    SignalPointComparator(CoverageCalculator owner, float gRef, float fRef, Point origin)
    {
        this.owner = owner;
        this.gRef = gRef;
        this.fRef = fRef;
        this.origin = origin;
    }

    public int compareByScore(Point spA, Point spB)
    {
        // The level is cut to an int first; with levels -50 and -60 and losses 30 and 10, the
        // scores are -80 and -70, so the second ranks higher.
        float scoreA = owner.model.getValueCache().get(spA).intValue() - owner.scaledFactor(gRef, fRef * owner.model.distance(spA, origin));
        float scoreB = owner.model.getValueCache().get(spB).intValue() - owner.scaledFactor(gRef, fRef * owner.model.distance(spB, origin));
        return (scoreA > scoreB ? 1 : (scoreA == scoreB ? 0 : -1));
    }

	public int compare(Object spA, Object spB) {
		return compareByScore((Point) spA, (Point) spB);
	}
}
