/*
 * Turns coverage data into the value the heatmap draws at a map point. levelAt uses the measured
 * source in auto mode or the predicted source in manual mode, asks it for the metric chosen by the
 * scale index, and rescales the result from the scale's range onto the threshold range. Both
 * sources are built with this object; the predicted source uses its value cache, thresholds and
 * distance helpers. clear resets all of them together.
 */
package com.tornevik.wificonsole.heatmap;

import android.content.Context;
import android.graphics.Point;

import com.tornevik.wificonsole.library.MainScreenActivity;

import java.util.HashMap;

public class HeatmapDataSource {
    private HashMap<Point, Integer> valueCache;
    private float strongThreshold;
    private float weakThreshold;
    private CoverageCalculator measuredSource;
    private PredictedSignalSource predictedSource;
    protected MainScreenActivity activity;

    public HeatmapDataSource(Context context) {
        activity = (MainScreenActivity) context;
        valueCache = new HashMap<Point, Integer>();
        measuredSource =  new CoverageCalculator(context, this);
        predictedSource = new PredictedSignalSource(context, this);
        resetThresholds();
    }

    /**
     * Maps a value linearly from [min, max] onto [weak, strong], which is -95 to -55 by default.
     * With min 0 and max 100, a value of 50 gives -95 + 40 * 50 / 100 = -75. Values outside the
     * range are not clamped.
     */
    private double normalize(float value, float min, float max) {
        return this.weakThreshold + ((this.strongThreshold - this.weakThreshold) * (value - min)) / (max - min);
    }

    private void resetThresholds() {
        this.strongThreshold = -55.0f;
        this.weakThreshold = -95.0f;
    }

    public double levelAt(int x, int y) {
        float minVal;
        float maxVal;
        double rate;
        CoverageCalculator calculator;
        if (HeatmapConfig.getInstance().isAutoMode()) {
            calculator = measuredSource;
        } else {
            calculator = predictedSource;
        }
        minVal = HeatmapConfig.getInstance().getScale().getMinValue();
        maxVal = HeatmapConfig.getInstance().getScale().getMaxValue();

        // The scale index picks the metric: 0 calls rssiDoubleAt, 1 rssiFloatAt, 2 throughputAt, 3
        // apThroughputAt, 4 qosScoreAt, 5 snrAt and 6 percentAt. Any other index yields 0.
        switch (HeatmapConfig.getInstance().getScale().getIndex()) {
            case 0:
                rate = calculator.rssiDoubleAt(x, y);
                return normalize((float) rate, minVal, maxVal);
            case 1:
                rate = calculator.rssiFloatAt(x, y);
                return normalize((float) rate, minVal, maxVal);
            case 2:
                rate = calculator.throughputAt(x, y);
                return normalize((float) rate, minVal, maxVal);
            case 3:
                rate = calculator.apThroughputAt(x, y);
                return normalize((float) rate, minVal, maxVal);
            case 4:
                rate = calculator.qosScoreAt(x, y);
                return normalize((float) rate, minVal, maxVal);
            case 5:
                rate = calculator.snrAt(x, y);
                return normalize((float) rate, minVal, maxVal);
            case 6:
                rate = calculator.percentAt(x, y);
                return normalize((float) rate, minVal, maxVal);
            default:
                return 0.0d;
        }
    }

    /**
     * Returns a weight in [0, 1] for a squared distance that is first multiplied by the viewport
     * scale squared. Below 9 (distance 3) the weight is 1 and above 1600 (distance 40) it is 0.
     * Between these it falls as 3 / distance, so a scaled squared distance of 36 gives sqrt(9 /
     * 36) = 0.5.
     */
    protected float distanceWeight(float distance) {
        float metersScale = activity.mainView.viewport.getScalePercent();
        distance *= metersScale * metersScale;
        if (distance > 1600.0f) {
            return 0.0f;
        }
        if (distance < 9.0f) {
            return 1.0f;
        }
        return (float) Math.sqrt((double) (9.0f / distance));
    }

    /**
     * Skips the square root, so it orders points the same way as distance. It is used for
     * comparisons and as the input to distanceWeight.
     */
    protected float squaredDistance(Point offset1, Point offset2) {
        return (float) (offset1.x - offset2.x) * (offset1.x - offset2.x) +
                (offset1.y - offset2.y) * (offset1.y - offset2.y);
    }

    public void clear() {
        valueCache.clear();
        resetThresholds();
        measuredSource.reset();
        predictedSource.reset();
    }

    protected float distance(Point offset1, Point offset2) {
        return (float) Math.sqrt((double) (
                ((offset1.x - offset2.x) * (offset1.x - offset2.x)) +
                ((offset1.y - offset2.y) * (offset1.y - offset2.y))));
    }

    public HashMap<Point, Integer> getValueCache() {
        return valueCache;
    }

    public float getStrongThreshold() {
        return strongThreshold;
    }

    public float getWeakThreshold() {
        return weakThreshold;
    }

    /**
     * Hands the refresh to whichever source levelAt currently reads, so a refresh only updates the
     * source that matches the current mode.
     */
    public void addSample(float x1, float y1, float x2, float y2) {
        CoverageCalculator modelSource;
        if (HeatmapConfig.getInstance().isAutoMode()) {
            modelSource = measuredSource;
        } else {
            modelSource = predictedSource;
        }
        modelSource.refreshCells(x1, y1, x2, y2);
    }
}
