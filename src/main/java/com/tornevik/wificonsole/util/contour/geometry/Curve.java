/*
 * An ordered list of points tagged with a kind, a level value and a label; points starts as an
 * empty list.
 */
package com.tornevik.wificonsole.util.contour.geometry;

import java.util.ArrayList;
import java.util.List;

public class Curve {
    public int kind;
    public List points;
    public double level;
    public String label;

    public Curve(){
        points = new ArrayList();
    }
}
