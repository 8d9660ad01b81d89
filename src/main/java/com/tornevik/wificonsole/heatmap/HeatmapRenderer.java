/*
 * Renders a heatmap into a bitmap by sampling values on a coarse grid and drawing contour bands
 * between them. generate clears earlier results, picks about forty sample columns and rows across
 * the bitmap, asks the view's data source for a value at each grid point, and stores the values
 * keyed by position. drawHeatmap then gathers them into a matrix and hands it to a ContourRenderer
 * with fixed contour levels.
 */
package com.tornevik.wificonsole.heatmap;

import android.graphics.Bitmap;

import com.tornevik.wificonsole.util.FloatVector;
import com.tornevik.wificonsole.util.contour.CanvasCache;
import com.tornevik.wificonsole.util.contour.ContourRenderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HeatmapRenderer {
    private final int gridSize;
    private final double[] dbmLevels;
    private final ArrayList xSamples;
    private final ArrayList ySamples;
    private final LinkedHashMap valueMap;
    private ContourRenderer gridRenderer;
    private HeatMapView dataSource;
    private CanvasCache bitmapTask;

    public HeatmapRenderer(HeatMapView heatmapView) {
        gridSize = 40;
        // Contour level boundaries, ascending from -100 to 0, passed to ContourRenderer.compute.
        dbmLevels = new double[]{-100.0, -90.0, -80.0, -70.0, -60.0, -40.0, 0.0};
        dataSource = heatmapView;
        xSamples = new ArrayList();
        ySamples = new ArrayList();
        valueMap = new LinkedHashMap();
    }

    private void clearData() {
        xSamples.clear();
        ySamples.clear();
        valueMap.clear();
        if (bitmapTask != null) {
            bitmapTask.release();
        }
        if (gridRenderer!=null) {
            gridRenderer.reset();
        }
    }

    private void drawHeatmap(Bitmap bitmap) {
        synchronized (valueMap) {
            // -1000 lies far below the lowest contour level of -100, so a grid point without a
            // stored value falls below every contour level.
            double v00 = -1000.0;
            double[][] levelMatrix = new double[xSamples.size()][ySamples.size()];
            int xEnd = xSamples.size() - 1;
            int yEnd = ySamples.size() - 1;
            double[] xPositions = new double[xEnd + 1];
            double[] yPositions = new double[yEnd + 1];

            int levelCount = this.dbmLevels.length;
            for (int i = 0; i <= xEnd; i++) {
                xPositions[i] = ((double) ((Integer) xSamples.get(i)).intValue());
            }
            for (int i = 0; i <= yEnd; i++) {
                yPositions[i] = ((double) ((Integer) ySamples.get(i)).intValue());
            }


            for (int i = 0; i <= xEnd; i++) {
                for (int j = 0; j <= yEnd; j++) {
                    FloatVector loc = new FloatVector((float) xPositions[i], (float) yPositions[j]);
                    // A missing key makes get return null and the unboxing throw; the catch turns
                    // that into the fallback value.
                    try {
                        levelMatrix[i][j] = ((Double) this.valueMap.get(loc)).doubleValue();
                    } catch (Exception e) {
                        levelMatrix[i][j] = v00;
                    }
                }
            }

            // A new ContourRenderer is built for each draw and kept in gridRenderer so the next
            // clearData can reset it.
            this.gridRenderer = new ContourRenderer(bitmap);
            ContourRenderer contourRenderer = this.gridRenderer;
            contourRenderer.compute(levelMatrix, xPositions, yPositions, this.dbmLevels);
            contourRenderer.draw();
        }
    }

    public void generate(int mode, Bitmap bitmap) {
        clearData();

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // step of at least one pixel so that small bitmaps still terminate
        for (int i = 0; i < w; i += Math.max(1, w / (gridSize - 1))) {
            xSamples.add(i);
        }
        // The loop stops short of w, so the far edge is appended explicitly. A width of 400 gives
        // a step of 400 / 39 = 10, samples 0 to 390, then 400, for 41 columns in all.
        xSamples.add(w);

        for (int i = 0; i < h; i += Math.max(1, h / (gridSize - 1))) {
            ySamples.add(i);
        }
        ySamples.add(h);

        // --- Fill in value map for all grid points ---
        for (Object aXSample : xSamples) {
            int x = (Integer) aXSample;
            for (Object aYSample : ySamples) {
                int y = (Integer) aYSample;
                FloatVector loc = new FloatVector(x, y);
                // Each value comes from the view's data source, so the mode and scale settings in
                // effect at call time decide what is drawn.
                double val = dataSource.dataSource.levelAt(x, y);
                valueMap.put(loc, val);
            }
        }

        drawHeatmap(bitmap);
    }
}
