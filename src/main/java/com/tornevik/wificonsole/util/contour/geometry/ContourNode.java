/*
 * Node for a tree of contours, holding its bounds, child nodes, holes, level value and closed and
 * hole flags; the constructor creates empty containers so none start null.
 */
package com.tornevik.wificonsole.util.contour.geometry;

import java.util.ArrayList;
import java.util.List;

public class ContourNode {

    public BoundingBox bounds;
    public List children;
    public List holes;
    public double level;
    public boolean closed;
    public boolean hole;

    public ContourNode() {
        bounds = new BoundingBox();
        children = new ArrayList();
        holes = new ArrayList();
    }
}
