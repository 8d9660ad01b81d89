// Stand-in for the chart library's multiple-series renderer (obfuscated org.a.c.d): a plain holder of chart settings.
package org.a.c;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class d {
    public String chartTitle = "", xTitle = "", yTitle = "";
    public float chartTitleTextSize = 15f, labelsTextSize = 10f, legendTextSize = 12f, axisTitleTextSize = 12f;
    public float pointSize = 3f, xLabelsPadding, yLabelsPadding;
    /** Axis limits; NaN means "fit the data". */
    public double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
    public double barSpacing;
    /** top, left, bottom, right (minimums: the view widens them to fit labels and titles). */
    public int[] margins = {20, 30, 10, 20};
    public final List<c> renderers = new CopyOnWriteArrayList<c>();
    public boolean applyBackgroundColor;
    public int backgroundColor = Color.BLACK, axesColor = Color.LTGRAY, labelsColor = Color.LTGRAY;
    /** 0 means: use labelsColor. */
    public int xLabelsColor, yLabelsColor, marginsColor;
    public int gridColor = Color.argb(80, 200, 200, 200);
    public int legendHeight;
    public int xLabels = 5, yLabels = 5;
    public final Map<Double, String> xTextLabels = new ConcurrentSkipListMap<Double, String>();
    public boolean showGridX, showGridY, showCustomTextGrid, showLegend = true, fitLegend;
    public boolean zoomEnabled = true, panEnabled = true, clickEnabled, zoomX = true, zoomY = true, panX = true, panY = true;
    public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.RIGHT;

    public void a(String title) { chartTitle = title; }
    public void b(String title) { xTitle = title; }
    public void c(String title) { yTitle = title; }

    public void a(float size) { chartTitleTextSize = size; }
    public void b(float size) { labelsTextSize = size; }
    public void c(float size) { legendTextSize = size; }
    public void e(float size) { axisTitleTextSize = size; }
    public void f(float size) { pointSize = size; }
    public void g(float padding) { xLabelsPadding = padding; }
    public void h(float padding) { yLabelsPadding = padding; }

    public void a(double min) { xMin = min; }
    public void b(double max) { xMax = max; }
    public void c(double min) { yMin = min; }
    public void d(double max) { yMax = max; }
    public void e(double spacing) { barSpacing = spacing; }
    public double M() { return yMax; }

    public void a(int[] margins) { this.margins = margins; }

    public void a(c renderer) { renderers.add(renderer); }
    public void b(c renderer) { renderers.remove(renderer); }
    public c a(int index) { return renderers.get(index); }
    public int d() { return renderers.size(); }
    /** A copy, so callers may remove while iterating. */
    public c[] e() { return renderers.toArray(new c[0]); }
    public void c() { renderers.clear(); }

    public void b(int color) { backgroundColor = color; }
    public void c(int color) { axesColor = color; }
    public void d(int color) { labelsColor = color; }
    public void e(int height) { legendHeight = height; }
    public void q(int count) { xLabels = count; }
    public void s(int count) { yLabels = count; }
    public void t(int color) { marginsColor = color; }
    public void u(int color) { gridColor = color; }
    public void y(int color) { xLabelsColor = color; }
    /** setYLabelsColor(scale, color); one scale here. */
    public void a(int scale, int color) { yLabelsColor = color; }

    public void a(double x, String text) { xTextLabels.put(x, text); }

    public void a(boolean apply) { applyBackgroundColor = apply; }
    public void c(boolean show) { showGridY = show; }
    public void d(boolean show) { showGridX = show; showGridY = show; }
    public void e(boolean show) { showCustomTextGrid = show; }
    public void f(boolean show) { showLegend = show; }
    public void g(boolean fit) { fitLegend = fit; }
    public void h(boolean enabled) { zoomEnabled = enabled; }
    public void i(boolean enabled) { panEnabled = enabled; }
    public void j(boolean enabled) { clickEnabled = enabled; }
    public void a(boolean x, boolean y) { panX = x; panY = y; }
    public void b(boolean x, boolean y) { zoomX = x; zoomY = y; }

    public void a(Paint.Align align) { xLabelsAlign = align; }
    public void b(Paint.Align align) { yLabelsAlign = align; }
}
