/*
 * A filled region made of an outer Curve and a list of hole Curves, plus bounds, ordering, depth
 * and measurement fields. addHole stores the other shape's outline object itself, not a copy.
 * addRing first reverses the given list in place if ContourBuilder.isCounterClockwise says it is
 * not counter-clockwise, then wraps that same list in a new Curve. The caller's list is therefore
 * changed and shared. hasRings is true once either method has added a hole.
 */
package com.tornevik.wificonsole.util.contour.geometry;

import com.tornevik.wificonsole.util.contour.ContourBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Shape {

    public BoundingBox bounds;
    public Curve outline;

    public List holes;
    public boolean reversed;

    public int order;
    public int depth;

    public double perimeter;
    public double weight;
    public double area;

    public boolean closed;
    public boolean selected = false;
    public boolean visible;

    public Shape() {
        bounds = new BoundingBox();
        outline = new Curve();
        holes = new ArrayList();
    }

    public void addHole( Shape r ) {
        holes.add( r.outline );
    }

    public void addRing( List ring ) {
        if( !ContourBuilder.isCounterClockwise( ring ) ){
            Collections.reverse( ring );
        }

        Curve ring_poly = new Curve();
        ring_poly.points = ring;
        holes.add( ring_poly );
    }

    public boolean hasRings() {
        return holes.size() > 0;
    }

}
