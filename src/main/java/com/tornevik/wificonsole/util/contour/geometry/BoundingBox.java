/*
 * Axis-aligned box; contains is inclusive on every edge, so two equal boxes each contain the
 * other.
 */
package com.tornevik.wificonsole.util.contour.geometry;

public class BoundingBox {
	public double minX, minY, maxX, maxY;

	public boolean contains( BoundingBox bb ){
		return minX <= bb.minX && maxX >= bb.maxX && minY <= bb.minY && maxY >= bb.maxY;
	}
}
