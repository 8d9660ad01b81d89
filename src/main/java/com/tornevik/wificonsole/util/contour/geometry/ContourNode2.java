package com.tornevik.wificonsole.util.contour.geometry;

/**
 * A node on a contour ring or on a border curve. curveIndex is -1 for a ring node; otherwise it
 * names the border curve the node lies on. contour is the ring number and index the position in
 * the ring.
 */
public class ContourNode2 implements Cloneable {
    public Point2 point;
    public int curveIndex;
    public int index;
    public int contour;
    public double value;

    /**
     * Shallow: the copy shares the point.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
