/*
 * A line piece with two endpoints, created fresh so neither is null at construction, plus start
 * and end index fields.
 */
package com.tornevik.wificonsole.util.contour.geometry;

public class Segment {
    public Point2 start;
    public Point2 end;
    public int startIndex;
    public int endIndex;

    public Segment() {
        this.start = new Point2();
        this.end = new Point2();
    }
}
