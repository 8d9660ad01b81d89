// Stand-in for the chart library's chart view (obfuscated org.a.b): a View drawing the dataset with the renderer's settings.
package org.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles no touch events, while the chart library's view pans and zooms on touch when the
 * renderer enables it.
 */
public class b_2 extends View {
    static final int LINE = 0, SCATTER = 1, TIME = 2, BAR = 3;

    private final org.a.b.d dataset;
    private final org.a.c.d renderer;
    private final int type;
    private final String timeFormat;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public b_2(Context context, org.a.b.d dataset, org.a.c.d renderer, int type, String timeFormat) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
        this.timeFormat = timeFormat;
    }

    /** repaint(): redraw on the UI thread, callable from any thread. */
    public void d() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas, getWidth(), getHeight());
    }

    private void drawChart(Canvas canvas, int w, int h) {
        org.a.c.d r = renderer;
        org.a.b.e[] series = dataset.all();
        org.a.c.c[] styles = r.e();
        // Extra series or styles are left out here; the chart library's factory throws
        // IllegalArgumentException when the two counts differ.
        int n = Math.min(series.length, styles.length);
        double[][][] pts = new double[n][][];
        for (int i = 0; i < n; i++) {
            pts[i] = series[i].points();
        }

        // Value ranges: the renderer's limits, else the data's (stacked totals for bars).
        double[] xr = range(r.xMin, r.xMax, pts, 0, type == BAR ? 0.5 : 0);
        double[] yr;
        if (type == BAR) {
            Map<Double, Double> totals = new HashMap<Double, Double>();
            double top = 0;
            for (double[][] p : pts) {
                for (int k = 0; k < p[0].length; k++) {
                    double t = totals.containsKey(p[0][k]) ? totals.get(p[0][k]) : 0;
                    totals.put(p[0][k], t + p[1][k]);
                    top = Math.max(top, t + p[1][k]);
                }
            }
            yr = fix(Double.isNaN(r.yMin) ? 0 : r.yMin, Double.isNaN(r.yMax) ? top : r.yMax);
        } else {
            yr = range(r.yMin, r.yMax, pts, 1, 0);
        }
        double[] xTicks = type == TIME ? evenTicks(xr, r.xLabels) : niceTicks(xr, r.xLabels);
        double[] yTicks = niceTicks(yr, r.yLabels);
        // With no format this stub always shows HH:mm:ss; the chart library picks a date,
        // date-time or time format from the span of the x values.
        SimpleDateFormat dates = type == TIME ? new SimpleDateFormat(timeFormat == null ? "HH:mm:ss" : timeFormat) : null;

        // Layout: margins are minimums, widened to fit the labels, titles and legend.
        paint.setTextSize(r.labelsTextSize);
        float labelH = paint.getFontSpacing();
        float yLabelW = 0;
        for (double v : yTicks) {
            yLabelW = Math.max(yLabelW, paint.measureText(num(v)));
        }
        int[] m = r.margins != null && r.margins.length >= 4 ? r.margins : new int[] {20, 30, 10, 20};
        float axisTitleH = r.axisTitleTextSize * 1.4f;
        float titleH = r.chartTitle == null || r.chartTitle.isEmpty() ? 0 : r.chartTitleTextSize * 1.6f;
        float xBlock = xTicks.length > 0 || !r.xTextLabels.isEmpty() ? labelH + r.xLabelsPadding + 4 : 0;
        List<float[]> legend = new ArrayList<float[]>();
        float legendH = r.showLegend ? layoutLegend(series, styles, n, w, legend) : 0;
        if (r.showLegend && !r.fitLegend && r.legendHeight > 0) {
            legendH = r.legendHeight;
        }
        // The renderer's margins are only minimums here, while the chart library keeps them as
        // given, so long labels there can be cut off.
        float left = Math.max(m[1], yLabelW + r.yLabelsPadding + 6 + (empty(r.yTitle) ? 0 : axisTitleH));
        float top = Math.max(m[0], titleH);
        float right = w - Math.max(m[3], 8);
        float bottom = h - Math.max(m[2], xBlock + (empty(r.xTitle) ? 0 : axisTitleH)) - legendH;
        if (right - left < 2 || bottom - top < 2) {
            return;
        }
        RectF plot = new RectF(left, top, right, bottom);

        // Backgrounds.
        paint.setStyle(Paint.Style.FILL);
        if (r.marginsColor != 0) {
            canvas.drawColor(r.marginsColor);
        }
        if (r.applyBackgroundColor) {
            if (r.marginsColor != 0) {
                paint.setColor(r.backgroundColor);
                canvas.drawRect(plot, paint);
            } else {
                canvas.drawColor(r.backgroundColor);
            }
        }

        // Grid.
        paint.setStrokeWidth(1f);
        paint.setColor(r.gridColor);
        if (r.showGridX) {
            for (double v : xTicks) {
                canvas.drawLine(px(v, xr, plot), top, px(v, xr, plot), bottom, paint);
            }
        }
        if (r.showGridY) {
            for (double v : yTicks) {
                canvas.drawLine(left, py(v, yr, plot), right, py(v, yr, plot), paint);
            }
        }
        if (r.showCustomTextGrid) {
            for (Double v : r.xTextLabels.keySet()) {
                if (v >= xr[0] && v <= xr[1]) {
                    canvas.drawLine(px(v, xr, plot), top, px(v, xr, plot), bottom, paint);
                }
            }
        }

        // Series, clipped to the plot area (plus room for point marks).
        canvas.save();
        canvas.clipRect(left - r.pointSize, top - r.pointSize, right + r.pointSize, bottom + r.pointSize);
        if (type == BAR) {
            drawBars(canvas, pts, styles, xr, yr, plot);
        } else {
            for (int i = 0; i < n; i++) {
                drawSeries(canvas, pts[i], styles[i], xr, yr, plot);
            }
        }
        canvas.restore();

        // Axes.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(r.axesColor);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // Axis labels.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r.labelsTextSize);
        paint.setColor(r.yLabelsColor != 0 ? r.yLabelsColor : r.labelsColor);
        paint.setTextAlign(r.yLabelsAlign);
        float yAnchor = left - 4 - r.yLabelsPadding
                - (r.yLabelsAlign == Paint.Align.CENTER ? yLabelW / 2 : r.yLabelsAlign == Paint.Align.LEFT ? yLabelW : 0);
        for (double v : yTicks) {
            canvas.drawText(num(v), yAnchor, py(v, yr, plot) + labelH / 3, paint);
        }
        paint.setColor(r.xLabelsColor != 0 ? r.xLabelsColor : r.labelsColor);
        paint.setTextAlign(r.xLabelsAlign);
        float xBase = bottom + r.xLabelsPadding + labelH;
        for (double v : xTicks) {
            canvas.drawText(dates != null ? dates.format(new Date((long) v)) : num(v), px(v, xr, plot), xBase, paint);
        }
        for (Map.Entry<Double, String> e : r.xTextLabels.entrySet()) {
            if (e.getKey() >= xr[0] && e.getKey() <= xr[1]) {
                canvas.drawText(e.getValue(), px(e.getKey(), xr, plot), xBase, paint);
            }
        }

        // Titles.
        paint.setColor(r.labelsColor);
        paint.setTextAlign(Paint.Align.CENTER);
        if (titleH > 0) {
            paint.setTextSize(r.chartTitleTextSize);
            canvas.drawText(r.chartTitle, w / 2f, Math.max(r.chartTitleTextSize, top - titleH / 3), paint);
        }
        paint.setTextSize(r.axisTitleTextSize);
        if (!empty(r.xTitle)) {
            canvas.drawText(r.xTitle, (left + right) / 2, bottom + xBlock + r.axisTitleTextSize, paint);
        }
        if (!empty(r.yTitle)) {
            canvas.save();
            canvas.rotate(-90, r.axisTitleTextSize, (top + bottom) / 2);
            canvas.drawText(r.yTitle, r.axisTitleTextSize, (top + bottom) / 2, paint);
            canvas.restore();
        }

        // Legend along the bottom edge.
        if (legendH > 0) {
            canvas.save();
            canvas.clipRect(0, h - legendH, w, h);
            paint.setTextSize(r.legendTextSize);
            paint.setTextAlign(Paint.Align.LEFT);
            float sw = r.legendTextSize;
            for (float[] item : legend) {
                int i = (int) item[0];
                float x = item[1], y = h - legendH + item[2];
                paint.setColor(styles[i].color);
                if (type == LINE || type == TIME) {
                    paint.setStrokeWidth(Math.max(1f, lineWidth(styles[i])));
                    canvas.drawLine(x, y - sw / 3, x + sw, y - sw / 3, paint);
                } else {
                    canvas.drawRect(x, y - sw * 0.8f, x + sw * 0.8f, y, paint);
                }
                paint.setColor(r.labelsColor);
                canvas.drawText(title(series[i]), x + sw * 1.4f, y, paint);
            }
            canvas.restore();
        }
    }

    /** Places the legend items in rows across the width; returns the height they need. */
    private float layoutLegend(org.a.b.e[] series, org.a.c.c[] styles, int n, int w, List<float[]> out) {
        paint.setTextSize(renderer.legendTextSize);
        float rowH = paint.getFontSpacing() + 2, x = 10, row = 0;
        boolean any = false;
        for (int i = 0; i < n; i++) {
            if (styles[i] instanceof org.a.c.f && !((org.a.c.f) styles[i]).showLegendItem) {
                continue;
            }
            float itemW = renderer.legendTextSize * 1.4f + paint.measureText(title(series[i])) + 12;
            if (any && x + itemW > w - 10) {
                x = 10;
                row++;
            }
            out.add(new float[] {i, x, row * rowH + rowH - 4});
            x += itemW;
            any = true;
        }
        return any ? (row + 1) * rowH + 4 : 0;
    }

    private void drawSeries(Canvas canvas, double[][] p, org.a.c.c style, double[] xr, double[] yr, RectF plot) {
        org.a.c.f xy = style instanceof org.a.c.f ? (org.a.c.f) style : null;
        int count = p[0].length;
        if (count == 0) {
            return;
        }
        float[] sx = new float[count], sy = new float[count];
        for (int k = 0; k < count; k++) {
            sx[k] = px(p[0][k], xr, plot);
            sy[k] = py(p[1][k], yr, plot);
        }
        paint.setColor(style.color);
        if (type != SCATTER) {
            Path line = new Path();
            line.moveTo(sx[0], sy[0]);
            for (int k = 1; k < count; k++) {
                line.lineTo(sx[k], sy[k]);
            }
            if (xy != null && xy.fillBelowLine) {
                Path fill = new Path(line);
                fill.lineTo(sx[count - 1], plot.bottom);
                fill.lineTo(sx[0], plot.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xy.fillBelowLineColor);
                canvas.drawPath(fill, paint);
                paint.setColor(style.color);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth(style));
            canvas.drawPath(line, paint);
        }
        org.a.a.g mark = xy != null && xy.pointStyle != null ? xy.pointStyle : type == SCATTER ? org.a.a.g.CIRCLE : null;
        if (mark != null) {
            paint.setStrokeWidth(1f);
            paint.setStyle(xy == null || xy.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
            float s = renderer.pointSize;
            for (int k = 0; k < count; k++) {
                if (mark == org.a.a.g.SQUARE) {
                    canvas.drawRect(sx[k] - s, sy[k] - s, sx[k] + s, sy[k] + s, paint);
                } else {
                    canvas.drawCircle(sx[k], sy[k], s, paint);
                }
            }
        }
        if (xy != null && xy.displayValues) {
            for (int k = 0; k < count; k++) {
                drawValue(canvas, p[1][k], sx[k], sy[k] - renderer.pointSize - 3, style.color);
            }
        }
    }

    /** Bars centred on their x; series at the same x are piled up in dataset order. */
    private void drawBars(Canvas canvas, double[][][] pts, org.a.c.c[] styles, double[] xr, double[] yr, RectF plot) {
        float unit = (float) (plot.width() / (xr[1] - xr[0]));
        float half = Math.max(1f, unit * 0.8f / (float) (1 + Math.max(0, renderer.barSpacing)) / 2);
        double base0 = Math.max(yr[0], Math.min(0, yr[1]));
        Map<Double, Double> stack = new HashMap<Double, Double>();
        for (int i = 0; i < pts.length; i++) {
            org.a.c.f xy = styles[i] instanceof org.a.c.f ? (org.a.c.f) styles[i] : null;
            for (int k = 0; k < pts[i][0].length; k++) {
                double x = pts[i][0][k];
                // Each bar starts where the previous series at this x ended, so values add up; the
                // chart library's stacked type draws every series from the axis, overlapping, so
                // there each series must already hold running totals.
                double from = stack.containsKey(x) ? stack.get(x) : base0;
                double to = from + pts[i][1][k];
                stack.put(x, to);
                RectF bar = new RectF(px(x, xr, plot) - half, py(to, yr, plot), px(x, xr, plot) + half, py(from, yr, plot));
                bar.sort();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(styles[i].color);
                canvas.drawRect(bar, paint);
                if (xy != null && xy.displayValues) {
                    drawValue(canvas, pts[i][1][k], bar.centerX(), bar.top - 3, styles[i].color);
                }
            }
        }
    }

    private void drawValue(Canvas canvas, double value, float x, float y, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(renderer.labelsTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(num(value), x, y, paint);
    }

    private static float lineWidth(org.a.c.c style) {
        return style instanceof org.a.c.f ? ((org.a.c.f) style).lineWidth : 1f;
    }

    private static String title(org.a.b.e s) {
        return s.getTitle() == null ? "" : s.getTitle();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static float px(double x, double[] xr, RectF plot) {
        return (float) (plot.left + (x - xr[0]) / (xr[1] - xr[0]) * plot.width());
    }

    private static float py(double y, double[] yr, RectF plot) {
        return (float) (plot.bottom - (y - yr[0]) / (yr[1] - yr[0]) * plot.height());
    }

    /** The given limits, with each NaN one taken from the data (padded by pad). */
    private static double[] range(double min, double max, double[][][] pts, int axis, double pad) {
        double dataMin = Double.POSITIVE_INFINITY, dataMax = Double.NEGATIVE_INFINITY;
        for (double[][] p : pts) {
            for (double v : p[axis]) {
                dataMin = Math.min(dataMin, v);
                dataMax = Math.max(dataMax, v);
            }
        }
        if (dataMin > dataMax) {
            dataMin = 0;
            dataMax = 1;
        }
        return fix(Double.isNaN(min) ? dataMin - pad : min, Double.isNaN(max) ? dataMax + pad : max);
    }

    private static double[] fix(double min, double max) {
        if (!(max > min)) {
            return new double[] {min - 1, min + 1};
        }
        return new double[] {min, max};
    }

    /** About count ticks at round steps (1, 2 or 5 times a power of ten). */
    private static double[] niceTicks(double[] r, int count) {
        if (count <= 0) {
            return new double[0];
        }
        double raw = (r[1] - r[0]) / count;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / mag;
        double step = (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * mag;
        List<Double> ticks = new ArrayList<Double>();
        for (double v = Math.ceil(r[0] / step) * step; v <= r[1] + step * 1e-9 && ticks.size() < 200; v += step) {
            ticks.add(Math.abs(v) < step * 1e-9 ? 0 : v);
        }
        double[] out = new double[ticks.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ticks.get(i);
        }
        return out;
    }

    /** count + 1 evenly spaced ticks from the minimum to the maximum (time axes). */
    private static double[] evenTicks(double[] r, int count) {
        if (count <= 0) {
            return new double[0];
        }
        double[] out = new double[count + 1];
        for (int i = 0; i <= count; i++) {
            out[i] = r[0] + i * (r[1] - r[0]) / count;
        }
        return out;
    }

    private static String num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            return Long.toString((long) v);
        }
        return new DecimalFormat("0.##").format(v);
    }
}
