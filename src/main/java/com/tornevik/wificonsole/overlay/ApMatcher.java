package com.tornevik.wificonsole.overlay;

import android.graphics.PointF;
import android.util.Log;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.Filters;
import com.tornevik.wificonsole.system.MapViewport;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.util.FloatVector;
import com.tornevik.wificonsole.util.PositionEstimator;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeMap;

/**
 * Places the AP markers of the main screen, showing only APs that pass the filters: a new AP gets
 * a spot in a row along the top of the map, and while matches are visible a marker the user hasn't
 * moved goes to the position estimated from the signal levels recorded at the survey points
 * (matchView). It also offers static helpers that count and group filtered scans for the dialogs
 * and reports.
 */
public class ApMatcher {
    private static final String TAG = "ApMatcher";

    private final MainScreenActivity activity;
    /** Estimates AP positions in unzoomed map pixels. */
    public PositionEstimator matchView = new PositionEstimator();
    private ConfigLoader config;
    private Filters filters;
    private boolean visible;
    private boolean editable = true;
    private boolean ready;
    private int count;
    /** The zoom (scale, left, top) each placed marker's screen position was worked out for. */
    private final IdentityHashMap<ApMarker, float[]> placedAt = new IdentityHashMap<ApMarker, float[]>();

    public ApMatcher(MainScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Scans of a list that pass the filters; a null filter passes all.
     */
    private static ArrayList filtered(Filters filters, ArrayList scans) {
        if (scans == null) {
            return new ArrayList();
        }
        return filters == null ? scans : filters.filterAPs(scans, false);
    }

    /**
     * Number of distinct SSIDs among the point's scans that pass the filters.
     */
    public static int countSsids(Filters filters, SurveyPoint point) {
        HashSet ssids = new HashSet();
        for (Object o : filtered(filters, point.getScans())) {
            ssids.add(((WifiAp) o).ssid);
        }
        return ssids.size();
    }

    /**
     * SSID to the set of APs (radios) broadcasting it, over the APs that pass the filters; the list
     * holds one AP per BSSID (the scan list, or collectAccessPoints over the survey points).
     */
    public static TreeMap groupBySsid(Filters filters, ArrayList aps) {
        TreeMap groups = new TreeMap();
        for (Object o : filtered(filters, aps)) {
            WifiAp ap = (WifiAp) o;
            String ssid = ap.ssid == null ? "" : ap.ssid;
            HashSet radios = (HashSet) groups.get(ssid);
            if (radios == null) {
                radios = new HashSet();
                groups.put(ssid, radios);
            }
            radios.add(ap);
        }
        return groups;
    }

    /**
     * One AP per BSSID over the filtered scans of all points, in the order first seen.
     */
    public static Set<WifiAp> collectAccessPoints(Filters filters, ArrayList<SurveyPoint> points) {
        LinkedHashMap byBssid = new LinkedHashMap();
        if (points != null) {
            for (SurveyPoint point : points) {
                for (Object o : filtered(filters, point.getScans())) {
                    WifiAp ap = (WifiAp) o;
                    String key = ap.bssid == null ? "" : ap.bssid.toLowerCase();
                    if (!byBssid.containsKey(key)) {
                        byBssid.put(key, ap);
                    }
                }
            }
        }
        return new LinkedHashSet<WifiAp>(byBssid.values());
    }

    /**
     * Logs the sizes of the marker and result lists.
     */
    public static void trace(String label, ArrayList markers, ArrayList results) {
        Log.d(TAG, label + ": markers=" + (markers == null ? "null" : String.valueOf(markers.size()))
                + " results=" + (results == null ? "null" : String.valueOf(results.size())));
    }

    public void applyConfig(ConfigLoader config) {
        this.config = config;
    }

    public void applyFilters(Filters filters) {
        this.filters = filters;
        redraw();
    }

    /**
     * Number of APs whose markers are in place; only these are drawn.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * Set once the scan results and their markers are in place; the markers are then drawn.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
        redraw();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Markers can be dragged only while editable.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        for (ApMarker marker : markers()) {
            marker.locked = !editable;
        }
    }

    /**
     * Changes whether markers are shown, without redrawing.
     */
    public void setVisibleState(boolean visible) {
        this.visible = visible;
    }

    /**
     * Shows or hides the markers now.
     */
    public void applyVisibility(boolean visible) {
        this.visible = visible;
        redraw();
    }

    /**
     * rebuild re-estimates from all survey points; redrawNow then places the markers.
     */
    public void refresh(boolean redrawNow, boolean rebuild) {
        if (rebuild) {
            rebuild();
        }
        if (redrawNow) {
            redraw();
        }
    }

    public boolean hasMatches() {
        for (ApMarker marker : markers()) {
            if (marker.ap != null && marker.ap.bssid != null && matchView.getEstimate(marker.ap.bssid) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forgets the estimates.
     */
    public void resetMatches() {
        matchView.clear();
    }

    /**
     * Re-estimates from all survey points and places the markers.
     */
    public void refreshMatches() {
        refresh(true, true);
    }

    /**
     * Forgets the estimates and the AP count; markers stay where they are.
     */
    public void clearMatches() {
        matchView.clear();
        count = 0;
        ready = false;
    }

    /**
     * Adds the readings of one new point and places the markers again.
     */
    public void addMatch(SurveyPoint point) {
        MapViewport viewport = viewport();
        if (viewport == null || point == null) {
            return;
        }
        addReadings(point, viewport);
        matchView.updateAll(viewport.getMetricConverter(), viewport.getScalePercent());
        redraw();
    }

    private void rebuild() {
        MapViewport viewport = viewport();
        if (viewport == null) {
            return;
        }
        matchView.clear();
        ArrayList points = activity.wifiData.surveyPoints;
        for (int i = 0; i < points.size(); i++) {
            addReadings((SurveyPoint) points.get(i), viewport);
        }
        matchView.updateAll(viewport.getMetricConverter(), viewport.getScalePercent());
    }

    private void addReadings(SurveyPoint point, MapViewport viewport) {
        ArrayList<WifiAp> scans = point.getScans();
        if (scans == null || scans.isEmpty()) {
            return;
        }
        HashMap levels = new HashMap();
        for (WifiAp ap : scans) {
            if (ap.bssid != null) {
                levels.put(ap.bssid, Float.valueOf(ap.level));
            }
        }
        FloatVector position = point.toVector(viewport);
        matchView.addReadings(position, levels);
    }

    /**
     * Once ready, shows each of the first count markers whose group passes the filters: at its
     * estimate while matches are visible (unless the user moved it), else where it was (following
     * any zoom since it was placed), or at its spot in the row along the top of the map the first
     * time. Other markers are hidden.
     */
    public void redraw() {
        if (!ready) {
            return;
        }
        ConfigLoader transform = config != null ? config : ConfigLoader.getInstance();
        PointF offset = transform.getOffset();
        ArrayList<ApMarker> markers = markers();
        for (int i = 0; i < markers.size(); i++) {
            ApMarker marker = markers.get(i);
            if (marker == null || marker.ap == null) {
                continue;
            }
            FloatVector estimate = !visible || marker.ap.bssid == null ? null : matchView.getEstimate(marker.ap.bssid);
            // One marker stands for a group (WifiAp.buildGroups): the first of its members, shown
            // while any member passes the filters and "Hide all APs" is off.
            boolean show = i < count && leadsGroup(markers, i) && (filters == null || filters.matchesFilters(marker.ap, true, true));
            float[] was = placedAt.get(marker);
            if (was != null && marker.ap.selected && (estimate == null || marker.moved)) {
                float ratio = transform.getScale() / was[0];
                marker.setPosition((int) ((marker.x - was[1]) * ratio + offset.x), (int) ((marker.y - was[2]) * ratio + offset.y));
            }
            if (show) {
                if (estimate != null && !marker.moved) {
                    marker.setPosition((int) (estimate.getX() * transform.getScale() + offset.x) - 20,
                            (int) (estimate.getY() * transform.getScale() + offset.y) - 20);
                } else if (!marker.ap.selected) {
                    marker.setFromScreen(60 + (i % 6) * 130, 110 + (i / 6) * 110);
                }
                marker.locked = !editable;
                marker.placeViews(i);
            }
            marker.setVisible(show);
            if (marker.ap.selected) {
                placedAt.put(marker, new float[] {transform.getScale(), offset.x, offset.y});
            }
        }
    }

    private static boolean leadsGroup(ArrayList<ApMarker> markers, int index) {
        for (int j = 0; j < index; j++) {
            ApMarker earlier = markers.get(j);
            if (earlier != null && earlier.ap != null && markers.get(index).ap.group.contains(earlier.ap)) {
                return false;
            }
        }
        return true;
    }

    private ArrayList<ApMarker> markers() {
        if (activity.wifiData == null || activity.wifiData.mapViews == null) {
            return new ArrayList<ApMarker>();
        }
        return activity.wifiData.mapViews;
    }

    private MapViewport viewport() {
        return activity.mainView == null ? null : activity.mainView.viewport;
    }
}
