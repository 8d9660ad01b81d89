// Stand-in for the chart library's XY series renderer (obfuscated org.a.c.f): a plain style holder.
package org.a.c;

import org.a.a.g;

public class f extends c {
    public boolean displayValues;
    public boolean showLegendItem = true;
    public boolean fillBelowLine;
    public int fillBelowLineColor = 0x400000FF;
    public boolean fillPoints;
    public float lineWidth = 1f;
    public g pointStyle;

    /** setDisplayChartValues */
    public void a(boolean display) {
        displayValues = display;
    }

    /** setShowLegendItem */
    public void b(boolean show) {
        showLegendItem = show;
    }

    /** setFillBelowLine */
    public void c(boolean fill) {
        fillBelowLine = fill;
    }

    /** setFillBelowLineColor */
    public void b(int color) {
        fillBelowLineColor = color;
    }

    /** setFillPoints */
    public void d(boolean fill) {
        fillPoints = fill;
    }

    /** setLineWidth */
    public void a(float width) {
        lineWidth = width;
    }

    /** setPointStyle */
    public void a(g style) {
        pointStyle = style;
    }
}
