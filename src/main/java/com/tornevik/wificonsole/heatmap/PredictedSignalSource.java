/*
 * Supplies the heatmap values in manual mode. refreshCells rebuilds the list of access point
 * markers from the filtered scan results, optionally limited to the selected network, and caches
 * each marker's signal level at its grid position. Each per-point query then finds the nearest
 * marker with DistanceComparator and derives its value from that marker alone. When no marker is
 * usable, a query falls back to -120 or to the scale minimum.
 */
package com.tornevik.wificonsole.heatmap;

import android.content.Context;
import android.graphics.Point;

import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.DeviceInfo;
import com.tornevik.wificonsole.system.report2.PerformanceMetrics;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.wifi.PathLossModel;
import com.tornevik.wificonsole.system.wifi.RadioConfig;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Estimates signal values at map points from the grid position of the
 * nearest access point, using the map's path loss model.
 */
public class PredictedSignalSource extends CoverageCalculator {
    /**
     * Markers found by the last refreshCells call; nearestPoint searches this list.
     */
    private ArrayList points = new ArrayList();

    public PredictedSignalSource(Context activity, HeatmapDataSource samples) {
        super(activity, samples);
    }

    /**
     * Computes (levelHigh - levelLow + gain) - pathLoss + device offset - device sensitivity, with
     * the grid distance multiplied by the viewport scale. For example, a range of 20, gain 3, path
     * loss 60, offset 2 and sensitivity 5 give -40. Any exception keeps -120.
     */
    private double estimateLevel(Point origin, Point target) {
        double power = -120.0d;
        try {
            PathLossModel model = this.activity.mainView.viewport.getMetricConverter();
            RadioConfig radioConfig = RadioConfig.getInstance();

            DeviceInfo info = DeviceInfo.getInstance();
            double dist = this.model.distance(origin, target) * this.activity.mainView.viewport.getScalePercent();
            float sensitivity = radioConfig.getLevelHigh() - radioConfig.getLevelLow();
            power = ((sensitivity + radioConfig.getGain()) - PathLossModel.pathLoss(model, dist)) + info.getOffset();
            power -= (double) info.getSensitivity();
        } catch (Exception e) {
            // keep the default level
        }
        return (double) power;
    }

    /**
     * DistanceComparator ranks nearer markers higher, so Collections.max returns the closest one
     * and keeps the earliest in the list on equal distances. The size check is needed because
     * Collections.max throws on an empty collection.
     */
    private ApMarker nearestPoint(Point coord) {
        if (this.points.size() > 0) {
            return (ApMarker) Collections.max(this.points, new DistanceComparator(this, coord));
        }
        return null;
    }

    /**
     * Same as estimateLevel but without the device offset and sensitivity terms, so only the radio
     * configuration and the path loss shape the result.
     */
    private double estimateLevelByDistance(Point origin, Point target) {
        double power = -120.0d;
        try {
            PathLossModel model = this.activity.mainView.viewport.getMetricConverter();
            RadioConfig radioConfig = RadioConfig.getInstance();
            double dist = this.model.distance(origin, target) * this.activity.mainView.viewport.getScalePercent();
            power = ((radioConfig.getLevelHigh() - radioConfig.getLevelLow()) + radioConfig.getGain()) - PathLossModel.pathLoss(model, dist);
        } catch (Exception e) {
            // keep the default level
        }
        return (double) power;
    }

    private double rssiAt(int px, int py) {
        Point coord = new Point(px, py);
        double power = -120.0d;
        ApMarker nWifiMarker = nearestPoint(coord);
        if (nWifiMarker != null) {
            Point mapOffset = nWifiMarker.getGridPosition();
            if (mapOffset != null) {
                power = estimateLevel(mapOffset, coord);
            }
        }
        return power;
    }

    /**
     * Like rssiAt but goes through estimateLevelByDistance. rssiFloatAt uses this variant, while
     * rssiDoubleAt, snrAt and percentAt use rssiAt.
     */
    private double safeRssiAt(int px, int py) {
        Point coord = new Point(px, py);
        double power = -120.0d;
        ApMarker nWifiMarker = nearestPoint(coord);
        if (nWifiMarker != null) {
            Point mapOffset = nWifiMarker.getGridPosition();
            if (mapOffset != null) {
                power = estimateLevelByDistance(mapOffset, coord);
            }
        }
        return power;
    }

    @Override
    float throughputAt(int px, int py) {
        // The scale minimum is the fallback when there is no marker, so such points map to the
        // weak threshold in HeatmapDataSource.normalize.
        float result = HeatmapConfig.getInstance().getScale().getMinValue();
        Point coord = new Point(px, py);
        ApMarker nWifiMarker = nearestPoint(coord);
        if (nWifiMarker != null) {
            PerformanceMetrics metrics = new PerformanceMetrics(nWifiMarker);
            Point mapOffset = nWifiMarker.getGridPosition();
            if (mapOffset != null) {
                // The nearest marker's throughput is scaled by distanceWeight of the squared
                // distance: the full value close in, zero beyond the outer limit.
                result = this.model.distanceWeight(this.model.squaredDistance(mapOffset, coord)) * metrics.getThroughput();
            }
        }
        return result;
    }

    @Override
    public void reset() {
        super.reset();
        this.points.clear();
    }

    @Override
    void refreshCells(float param1, float param2, float param3, float param4) {
        ApMarker legacyMarker;
        // The shared value cache and the marker list are cleared first, so each call rebuilds both
        // from the current scan results.
        model.getValueCache().clear();
        points.clear();

        ArrayList validSamples = activity.wifiData.settings.filterAPs(activity.wifiData.mapResults, true, false);
        WifiAp currentSSID = HeatmapConfig.getInstance().getSelectedNetwork();
        for (Object currentObject : validSamples) {
            // With no selected network every filtered AP is used; otherwise only the object
            // identical to the selected one is used, compared by reference.
            if (currentSSID == null || currentSSID == ((WifiAp) currentObject)) {
                legacyMarker = this.activity.wifiData.findViewFor((WifiAp) currentObject);
                if (legacyMarker != null) {
                    Point offset = legacyMarker.getGridPosition();
                    // Markers without a grid position are skipped, so every entry in points has a
                    // position at refresh time.
                    if (offset != null) {
                        this.model.getValueCache().put(offset, Integer.valueOf(((WifiAp) currentObject).level));
                        this.points.add(legacyMarker);
                    }
                }
            }
        }
    }

    @Override
    float apThroughputAt(int px, int py) {
        float result = HeatmapConfig.getInstance().getScale().getMinValue();
        Point coord = new Point(px, py);
        ApMarker nWifiMarker = nearestPoint(coord);
        if (nWifiMarker != null) {
            PerformanceMetrics metrics = new PerformanceMetrics(nWifiMarker);
            Point mapOffset = nWifiMarker.getGridPosition();
            if (mapOffset != null) {
                float distance = this.model.squaredDistance(mapOffset, coord);
                result = this.model.distanceWeight(distance) * metrics.getIdealThroughput();
            }
        }
        return result;
    }

    @Override
    float qosScoreAt(int px, int py) {
        float result = HeatmapConfig.getInstance().getScale().getMinValue();
        Point coord = new Point(px, py);
        ApMarker nWifiMarker = nearestPoint(coord);
        if (nWifiMarker != null) {
            PerformanceMetrics metrics = new PerformanceMetrics(nWifiMarker);
            Point mapOffset = nWifiMarker.getGridPosition();
            if (mapOffset != null) {
                float distance = this.model.squaredDistance(mapOffset, coord);
                result = this.model.distanceWeight(distance) * metrics.getQosScore();
            }
        }
        return result;
    }

    @Override
    float snrAt(int px, int py) {
        float result;
        double level = rssiAt(px, py);
        DeviceInfo info = DeviceInfo.getInstance();
        double noise = info.getNoiseFloor();
        // SNR is the estimated level minus the device noise floor; with no marker, the -120
        // fallback is still used.
        result = (float) (level - noise);
        return result;
    }

    @Override
    float rssiFloatAt(int px, int py) {
        double power = safeRssiAt(px, py);
        return (float) power;
    }

    @Override
    double rssiDoubleAt(int px, int py) {
        double power = rssiAt(px, py);
        return power;
    }

    @Override
    float percentAt(int px, int py) {
        float result;
        double level = rssiAt(px, py);
        // Gives the level's position between the thresholds as a percentage, without clamping.
        // With thresholds -95 and -55, a level of -75 gives 50 and the -120 fallback gives -62.5.
        result = (float) (100.0 * (level - model.getWeakThreshold()) /
                (model.getStrongThreshold() - model.getWeakThreshold()));
        return result;
    }
}
