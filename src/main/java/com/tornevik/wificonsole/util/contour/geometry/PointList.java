/*
 * Wraps a public point list that starts empty; size reports that list's current length.
 */
package com.tornevik.wificonsole.util.contour.geometry;

import java.util.ArrayList;
import java.util.List;

public class PointList {

    public List points;

    public PointList() {
        points = new ArrayList();
    }

    public int size() {
        return points.size();
    }
}
