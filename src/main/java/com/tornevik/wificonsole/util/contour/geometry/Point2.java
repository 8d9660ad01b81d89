/*
 * A mutable 2-D point with public double coordinates. The no-argument constructor gives the
 * origin, and clone builds a new instance with the same x and y.
 */
package com.tornevik.wificonsole.util.contour.geometry;

public class Point2 {
    public double x;
    public double y;

    public Point2() {
        this.x = 0;
        this.y = 0;
    }

    public Point2( double X, double Y ) {
        this.x = X;
        this.y = Y;
    }

    // Overrides -------------------------------------------------------

    @Override
    public Object clone() {
        Point2 point = new Point2( this.x, this.y );
        return point;
    }

}
