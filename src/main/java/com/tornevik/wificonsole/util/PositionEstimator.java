/*
 * Per BSSID, addReadings keeps the strongest RSSI seen at each map coordinate, and updateEstimate
 * turns those readings into a position. It prunes to the three strongest points, converts levels
 * to distances with the PathLossModel, then samples random points on a ring around the strongest
 * point, taking the first that lies within every other point's range, or a plain ring point if
 * none does.
 */
package com.tornevik.wificonsole.util;

import com.tornevik.wificonsole.system.wifi.PathLossModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Estimates a location based over given samples.
 */
public class PositionEstimator {
    private static int SAMPLES_MAX = 200;
    private final static int REFERENCES_MIN = 3;
    private static float RSSI_MIN = -98;

    /**
     * BSSID to a map of FloatVector coordinate to the best Float RSSI seen there; coordinates that
     * compare equal share one entry.
     */
    private final HashMap readingsByAp = new HashMap();
    private final HashMap estimates = new HashMap();

    /**
     * samples bounds both the outer loop in updateEstimate and the tries inside randomPoint, so
     * one update may draw up to 200 times 200 points.
     */
    private int samples = SAMPLES_MAX;
    /**
     * addReadings drops levels below -98; -98 itself is kept.
     */
    private float threshold = RSSI_MIN;

    /**
     * Returns a random point in the given radius interval distance of
     * strongestPoint that is not outside the bounds
     */
    private FloatVector randomPoint(FloatVector strongestPoint, float min, float max) {
        // If every draw fails, one draw with an angle below a quarter turn is returned unchecked;
        // it lies no lower or further left than the center, so it can still fail that test.
        FloatVector rand;
        for (int tries = 0; tries < samples; tries++) {
            rand = randomPointAt(strongestPoint, min, max, 6.2831852);
            if (rand.getX() > 0 && rand.getY() > 0)
                return rand;
        }
        // Could not find affine point, clip to one quadrant
        rand = randomPointAt(strongestPoint, min, max, 1.5707963);
        return rand;
    }

    /**
     * Returns a random point in the given radius and angle interval at
     * strongestPoint that is in the given angle interval
     */
    private FloatVector randomPointAt(FloatVector strongestPoint, float min, float max,
            double alpha) {
        // Distance is uniform in [min, max) and angle uniform in [0, alpha); e.g. center (3, 3),
        // distance 8 and angle pi give (-5, 3).
        double distance = min + (max - min) * Math.random();
        double phi = Math.random() * alpha;
        double x = strongestPoint.getX() + Math.cos(phi) * distance;
        double y = strongestPoint.getY() + Math.sin(phi) * distance;
        return new FloatVector((int) x, (int) y);
    }

    /** Returns the point of the highest level, at least 1 point will be returned if any exist */
    private FloatVector strongestPoint(HashMap readings) {
        // Strict comparison keeps the first maximum in iteration order; if no level beats -1000,
        // any key is returned, or null for an empty map.
        FloatVector best = null;
        Float bestLevel = -1000f;
        
        for (Iterator j = readings.keySet().iterator(); j.hasNext();) {
            FloatVector point = (FloatVector) j.next();
            Float level = (Float) readings.get(point);
            if (level != null && level > bestLevel) {
                best = point;
                bestLevel = level;
            }
        }
        if (best == null) {
            Iterator j = readings.keySet().iterator();
            if (j.hasNext())
                best = (FloatVector) j.next();
        }
        return best;
    }

    /**
     * Repeats a max-level search max times over a copy: levels A -50, B -70, C -60, D -80 with max
     * 3 keep A, C and B. Maps with fewer than max entries stay untouched.
     */
    private void pruneReadings(int max, String bssid) {
        // Keep only the max strongest points
        HashMap readings = (HashMap) readingsByAp.get(bssid);
        if (readings == null || readings.size() < max)
            return;
        HashMap keep = new HashMap();
        HashMap tmp = new HashMap(readings);

        for (int i = 0; i < max; i++) {
            FloatVector best = null;
            Float bestLevel = -1000f;

            for (Iterator j = tmp.keySet().iterator(); j.hasNext();) {
                FloatVector point = (FloatVector) j.next();
                Float level = (Float) tmp.get(point);
                if (level != null && level > bestLevel) {
                    best = point;
                    bestLevel = level;
                }
            }
            if (best != null) {
                keep.put(best, tmp.get(best));
                tmp.remove(best);
            }
        }
        if (!keep.isEmpty()) {
            readingsByAp.remove(bssid);
            readingsByAp.put(bssid, keep);
        }
    }

    /**
     * Updates readings for the given ap
     * 
     * @return true if the rssi was updated || added
     */
    private boolean recordReading(String bssid, FloatVector mapCoordinate, float rssi) {
        // Keeps the strongest level per coordinate: -70 then -65 stores -65, and a later -80
        // leaves -65 and returns false.
        boolean updated = false;
        HashMap rs = (HashMap) readingsByAp.get(bssid);
        if (rs == null) {
            rs = new HashMap();
            readingsByAp.put(bssid, rs);
        }

        Float oldRssi = (Float) rs.get(mapCoordinate);
        if (oldRssi != null) {
            if (oldRssi < rssi) {
                rs.remove(mapCoordinate);
                rs.put(mapCoordinate, rssi);
                updated = true;
            }
        } else {
            rs.put(mapCoordinate, rssi);
            updated = true;
        }
        return updated;
    }

    /** Gets the latest estimate */
    public FloatVector getEstimate(String bssid) {
        return (FloatVector) estimates.get(bssid);
    }

    /** Removes all known bssids and estimates */
    public void clear() {
        readingsByAp.clear();
        estimates.clear();
    }

    public void updateAll(PathLossModel model, float exp) {
        // Iterates over a copy of the keys because pruning removes and re-adds entries of
        // readingsByAp, which would break iteration over the live key set.
        for (Iterator i = new HashSet(readingsByAp.keySet()).iterator(); i.hasNext();) {
            String bssid = (String) i.next();
            updateEstimate(bssid, model, exp);
        }
    }

    /**
     * Only stores readings; estimates change when updateEstimate or updateAll runs. Null levels
     * are skipped.
     */
    public void addReadings(FloatVector coordinate, HashMap rssi) {
        if (coordinate == null || rssi == null)
            return;
        for (Iterator i = rssi.keySet().iterator(); i.hasNext();) {
            String bssid = (String) i.next();
            Float level = (Float) rssi.get(bssid);
            if (level != null && level >= threshold)
                recordReading(bssid, coordinate, level);
        }
        
    }

    public void updateEstimate(String bssid, PathLossModel model, float exp) {
        // Pruning comes first; since stored levels are at least -98, the set then has at most
        // three entries, so the branch below runs only with exactly three.
        pruneReadings(REFERENCES_MIN, bssid);
        HashMap readings = (HashMap) readingsByAp.get(bssid);
        if (readings == null || readings.isEmpty())
            return;

        FloatVector strongestPoint = strongestPoint(readings);
        float maxDistance = model.rangeForLevel((Float) readings.get(strongestPoint), exp);
        if (readings.size() >= REFERENCES_MIN) {
            // Create a copy without the strongest point
            HashMap ranges = new HashMap();
            for (Iterator i = readings.keySet().iterator(); i.hasNext();) {
                FloatVector point = (FloatVector) i.next();
                if (point != strongestPoint)
                    ranges.put(point, model.rangeForLevel((Float) readings.get(point), exp));
            }

            // Get a random point smaller than the maxDistance that lies within every other range
            for (int sample = 0; sample < samples; sample++) {
                // Candidates lie on a ring between half and all of the range of the strongest
                // reading.
                FloatVector randomPoint = randomPoint(strongestPoint, maxDistance / 2f, maxDistance);
                double x = randomPoint.getX();
                double y = randomPoint.getY();
                if (x <= 0 || y <= 0)
                    continue;
                boolean affine = true;
                for (Iterator i = ranges.keySet().iterator(); i.hasNext();) {
                    FloatVector p = (FloatVector) i.next();
                    Float size = (Float) ranges.get(p);
                    if (size == null)
                        continue;
                    // If point does not lie on our circle try next
                    affine = ((x - p.getX()) * (x - p.getX()) + (y - p.getY()) * (y - p.getY())) 
                            <= size * size;
                    // The test compares squared distance with squared range: a reference at (0, 0)
                    // with range 5 accepts (3, 4), since 25 is not above 25.
                    if (!affine)
                        break;
                }
                if (affine) {
                    randomPoint = new FloatVector((int) x, (int) y);
                    estimates.put(bssid, randomPoint);
                    break;
                }
            }
            // Runs only when this BSSID has no estimate at all, so an earlier estimate survives a
            // round where no candidate fit every range.
            if (estimates.get(bssid) == null) {
                FloatVector randomPoint = randomPoint(strongestPoint, maxDistance / 2f, maxDistance);
                if (randomPoint != null)
                    estimates.put(bssid, randomPoint);
            }
        } else {
            /*
             * Just get some random point close to strongest point
             */
            FloatVector randomPoint = randomPoint(strongestPoint, maxDistance / 2f, maxDistance);
            // With one or two readings the estimate is a ring point around the strongest reading,
            // replacing any earlier one.
            estimates.put(bssid, randomPoint);
        }
    }
}
