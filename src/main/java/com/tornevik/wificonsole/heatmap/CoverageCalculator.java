/*
 * Estimates heatmap values at a pixel from survey measurements. refreshCells must run first: it
 * fills the data source's value cache with the strongest filtered scan level at each placed survey
 * point's screen position. Signal queries pick the cached point whose level minus path loss scores
 * highest and subtract the modeled loss over the scaled distance. Throughput and QoS queries
 * instead take the nearest survey point's metric scaled by a distance weight. A path-loss table
 * for whole distances is rebuilt whenever the exponent changes.
 */
package com.tornevik.wificonsole.heatmap;

import android.content.Context;
import android.graphics.Point;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.DeviceInfo;
import com.tornevik.wificonsole.system.report2.PerformanceMetrics;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.system.wifi.PathLossModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CoverageCalculator {
    protected MainScreenActivity activity;
    protected HeatmapDataSource model;
    /**
     * Maps integer distances 1 to 80 to decibelScale results for the exponent held in
     * cachedDistance.
     */
    private HashMap cache;
    private float cachedDistance;

    public CoverageCalculator(Context c, HeatmapDataSource model) {
        this.activity = (MainScreenActivity)c;
        this.cachedDistance = 0;
        this.cache = null;
        this.model = model;
    }

    /**
     * Rounds d down to a table key and clamps it to 1..80, so 0.4 reads key 1, 12.7 reads key 12
     * and 95 reads key 80.
     */
    float scaledFactor(float gamma, float d) {
        if (this.cache == null || gamma != this.cachedDistance) {
            this.cache = new HashMap();
            for (int i = 1; i <= 80; i++) {
                cache.put(i, PathLossModel.decibelScale(gamma, (double) i));
            }
            this.cachedDistance = gamma;
        }

        double cachedValue;
        if (d < 1) {
            cachedValue = (Double)this.cache.get(1);
        } else if (d < 80) {
            cachedValue = (Double)this.cache.get((int)d);
        } else {
            cachedValue = (Double)this.cache.get(80);
        }

        return (float)cachedValue;
    }

    public void reset() {

    }

    void refreshCells(float w, float h, float distCutoff, float decay) {
        // Cleared first so cells that were removed or no longer pass the filter leave no stale
        // values; two cells at the same pixel keep the later one's level.
        model.getValueCache().clear();
        ArrayList<SurveyPoint> cells = activity.wifiData.surveyPoints;
        for (SurveyPoint cell : cells) {
            if (!cell.isUnplaced()) {
                Point position = cell.toVector(activity.mainView.viewport).toPoint();
                List<WifiAp> scans = activity.wifiData.settings.filterAPs(cell.getScans(), true, false);
                WifiAp strongest = SurveyPoint.strongestScan(scans);
                if (strongest != null) {
                    model.getValueCache().put(position, strongest.level);
                }
            }
        }
    }

    /**
     * Returns -120 when no cell has been cached or anything in the lookup throws. Example: a
     * winning point with level -50 and an excess loss of 20 at the scaled distance gives -70.
     */
    private double rssiAt(int x, int y) {
        Point point = new Point(x, y);

        try {
            PathLossModel pathModel = this.activity.mainView.viewport.getMetricConverter();
            float gamma = pathModel.secondExponent;
            float scaleFactor = activity.mainView.viewport.getScalePercent();
            ArrayList<Point> keys = new ArrayList<Point>(model.getValueCache().keySet());
            double dbNear = -120.0;
            if (keys.size() > 0) {
                // SignalPointComparator ranks higher scores above lower ones, so max returns the
                // point expected to give the strongest signal here, not simply the nearest one.
                Point brightestPoint = (Point) Collections.max(keys, new SignalPointComparator(this, gamma, scaleFactor, point));
                float dist = model.distance(brightestPoint, point);
                float d = dist * scaleFactor;
                dbNear = model.getValueCache().get(brightestPoint) - (float) PathLossModel.excessLoss(pathModel, d);
            }

            return dbNear;
        } catch (Exception e) {
            return -120;
        }
    }

    private double safeRssiAt(int x, int y) {
        double dbm = -120;
        try {
            dbm = rssiAt(x, y);
        } catch (Exception e) {

        }
        return dbm;
    }

    /**
     * Returns the survey point nearest to (x, y), since DistancePointComparator ranks shorter
     * distances higher; null when there are no survey points.
     */
    private SurveyPoint strongestCell(int x, int y) {
        Point point = new Point(x, y);
        ArrayList<SurveyPoint> keys = activity.wifiData.surveyPoints;
        if (keys.size() > 0) {
            SurveyPoint brightestPoint = (SurveyPoint) Collections.max(keys, new DistancePointComparator(this, point));
            return brightestPoint;
        }
        return null;
    }

    /**
     * With no survey points this falls back to the scale's current low value; otherwise the
     * nearest point's throughput is multiplied by a weight from its squared pixel distance.
     * apThroughputAt and qosScoreAt follow the same pattern.
     */
    float throughputAt(int x, int y) {
        float value = HeatmapConfig.getInstance().getScale().getMinValue();
        SurveyPoint cell = strongestCell(x, y);
        if (cell != null) {
            PerformanceMetrics m = new PerformanceMetrics(cell);
            Point cellPos = cell.toVector(activity.mainView.viewport).toPoint();
            float distance = model.squaredDistance(cellPos, new Point(x, y));
            float weight = model.distanceWeight(distance);
            value = m.getThroughput() * weight;
        }
        return value;
    }

    float apThroughputAt(int x, int y) {
        float value = HeatmapConfig.getInstance().getScale().getMinValue();
        SurveyPoint cell = strongestCell(x, y);
        if (cell != null) {
            PerformanceMetrics m = new PerformanceMetrics(cell);
            Point cellPos = cell.toVector(activity.mainView.viewport).toPoint();
            float distance = model.squaredDistance(cellPos, new Point(x, y));
            float weight = model.distanceWeight(distance);
            value = m.getIdealThroughput() * weight;
        }
        return value;
    }

    float qosScoreAt(int x, int y) {
        float value = HeatmapConfig.getInstance().getScale().getMinValue();
        SurveyPoint cell = strongestCell(x, y);
        if (cell != null) {
            PerformanceMetrics m = new PerformanceMetrics(cell);
            Point cellPos = cell.toVector(activity.mainView.viewport).toPoint();
            float distance = model.squaredDistance(cellPos, new Point(x, y));
            float weight = model.distanceWeight(distance);
            value = m.getQosScore() * weight;
        }
        return value;
    }

    /**
     * Example: an estimate of -70 dBm with a noise floor of -95 gives 25 dB.
     */
    float snrAt(int x, int y) {

        // RSSI - Noise Floor
        return (float) (rssiAt(x, y) - DeviceInfo.getInstance().getNoiseFloor());
    }

    float rssiFloatAt(int x, int y) {
        return  (float) (safeRssiAt(x, y));
    }

    double rssiDoubleAt(int x, int y) {
        return rssiAt(x, y);
    }

    /**
     * Linear in the estimate and not clamped: with thresholds -90 and -50, -70 gives 50, and -120
     * from an empty cache gives -75.
     */
    float percentAt(int x, int y) {
        double percent = 100 * (rssiAt(x, y) - model.getWeakThreshold()) / (model.getStrongThreshold() - model.getWeakThreshold());
        return (float)percent;
    }
}
