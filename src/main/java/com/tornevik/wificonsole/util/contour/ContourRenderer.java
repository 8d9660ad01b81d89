/*
 * Turns a grid of values into filled contour regions and outline polylines, drawn onto a bitmap.
 * compute stores the grid, coordinates and thresholds. ContourBuilder then extracts segments,
 * joins them into polylines and builds shapes from those polylines. draw paints the shapes and
 * then the polylines through the canvas bound to the bitmap in the constructor. The list fields
 * carry results from compute to draw, so draw shows whatever the last compute left. Throughout, a
 * point's y becomes the horizontal canvas position and its x the vertical one.
 */
package com.tornevik.wificonsole.util.contour;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.FillType;

import com.tornevik.wificonsole.heatmap.HeatMapView;
import com.tornevik.wificonsole.util.contour.geometry.Curve;
import com.tornevik.wificonsole.util.contour.geometry.Point2;
import com.tornevik.wificonsole.util.contour.geometry.Shape;

import java.util.ArrayList;
import java.util.List;

public class ContourRenderer {

    private Canvas canvas;
    
    private double[][] grid;
    private double[] thresholds;
    private double[] xCoords = null;
    private double[] yCoords = null;

    private List segments;
    private List polylines;
    private List regions;

    /**
     * The canvas draws straight into the given bitmap and is never cleared here, so each draw call
     * paints over earlier output.
     */
    public ContourRenderer( Bitmap b) {
        canvas = new Canvas(b);
        segments = new ArrayList();
        polylines = new ArrayList();
        regions = new ArrayList();
    }

    /**
     * Fills one shape in a single colour, taken from HeatMapView.colorForSignal of the shape's
     * perimeter field. Coordinates are truncated to int before they are added to the path.
     */
    private void fillRegion( Shape r) {
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setStyle(Style.FILL);

        // draw outline
        int color = HeatMapView.colorForSignal(r.perimeter);
        int n = r.outline.points.size();
        Path path = new Path();
        // The outline's first point starts a new contour and each later point adds a straight edge
        // to it.
        for (int i = 0; i < n; i++) {
            Point2 pa = (Point2) r.outline.points.get(i);
            if (i == 0)
                path.moveTo((int) pa.y, (int) pa.x);
            else
                path.lineTo((int) pa.y, (int) pa.x);
        }

        // draw holes, if any
        if (r.hasRings()) {
            // Each hole is added as its own contour in the same path, so with the even-odd rule
            // below its inside is left unfilled.
            for( int ih = 0; ih < r.holes.size(); ih++ ){
                Curve plh = (Curve)r.holes.get(ih);
                List hole = plh.points;
                int nh = hole.size();
                for( int i = 0; i < nh; i++ ){
                    Point2 pt = (Point2) hole.get(i);
                    if( i == 0 )
                        path.moveTo((int) pt.y, (int) pt.x);
                    else
                        path.lineTo((int) pt.y, (int) pt.x);
                }
            }
        }

        // close() acts on the last contour added. Even-odd filling leaves empty any area covered
        // by both the outline and a hole, whatever the winding direction of each ring.
        path.close();
        path.setFillType( FillType.EVEN_ODD );
        paint.setColor(color);
        canvas.drawPath(path, paint );
    }

    /**
     * Strokes every polyline as a one-pixel light grey line, each in its own path, so separate
     * curves are never joined to each other.
     */
    private void drawPolylines() {
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.LTGRAY);
        paint.setStyle( Style.STROKE );

        List curves = polylines;
        int n1 = curves.size();
        for (int ic1 = 0; ic1 < n1; ic1++) {
            Curve curve = (Curve) curves.get(ic1);
            Path path = new Path();
            int n = curve.points.size();
            int[] x = new int[n];
            int[] y = new int[n];
            for (int ic = 0; ic < n; ic++) {
                Point2 pa = (Point2) curve.points.get(ic);
                x[ic] = (int) pa.y;
                y[ic] = (int) pa.x;
                if( ic == 0 )
                    path.moveTo((int) pa.y, (int) pa.x);
                else
                    path.lineTo((int) pa.y, (int) pa.x);
            }
            canvas.drawPath( path, paint );
        }
    }


    /**
     * Fills shapes in list order, so a later shape paints over an earlier one where they overlap.
     */
    private void drawRegions() {
        List regs = regions;
        int n1 = regs.size();
        for (int i1 = 0; i1 < n1; i1++) {
            Shape r = (Shape) regs.get(i1);
            this.fillRegion(r);
        }
    }

    /**
     * Extraction must run first, because its segments are passed on to buildContours. The same int
     * matrix, sized to the grid's row count by grid[0]'s length, goes to both calls, as does the
     * same -1000 value. grid needs at least one row, since grid[0] is read.
     */
    private void computeContours() {
        int numberOfContourLevels = thresholds.length;
        int[][] emptyArray = new int[grid.length][grid[0].length];
        this.segments = ContourBuilder.extractContours(grid, xCoords, yCoords, emptyArray, -1000);
        this.polylines = ContourBuilder.buildContours(grid, xCoords, yCoords, numberOfContourLevels, thresholds, -1000,
                segments, emptyArray);
    }

    /**
     * Depends on polylines and segments already set by computeContours.
     */
    private void computeRegions() {
        this.regions = ContourBuilder.buildShapes(grid, polylines, segments, thresholds);
    }

    /**
     * Clears the lists held at this moment, which after a compute are the ones ContourBuilder
     * returned.
     */
    public void reset() {
        this.grid = null;
        this.segments.clear();
        this.polylines.clear();
        this.regions.clear();
    }

    // Public methods ------------------------------------------------------

    public void compute(double[][] fgrid, double[] fYCoords, double[] fXCoords, double[] fthresholds) {

        // reset runs before the new inputs are stored, so a failed compute never leaves behind
        // results from an earlier grid.
        reset();
        this.thresholds = fthresholds;
        this.grid = fgrid;
        this.yCoords = fYCoords;
        this.xCoords = fXCoords;

        // Exceptions are printed and swallowed, and any list not yet replaced stays empty. For
        // example, if buildShapes throws, polylines hold the new curves but regions stays empty,
        // and draw strokes lines only.
        try {
            computeContours();
            computeRegions();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Regions are filled before polylines so the grey lines stay visible on top; an empty list
     * skips its pass.
     */
    public void draw() {

        if (this.regions.size() > 0)
            drawRegions();

       if( this.polylines.size() > 0 )
            drawPolylines();
    }


}
