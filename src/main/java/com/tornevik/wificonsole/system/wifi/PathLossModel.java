/*
 * Models signal loss against distance in three segments: 20 dB per decade below refDistance,
 * exponent times 10 per decade up to breakDistance, and secondExponent times 10 beyond it.
 * recalculate derives the loss at each breakpoint from the frequency and the distances. pathLoss
 * maps a distance to a loss, distanceForLoss inverts that, and rangeForLevel turns a signal level
 * into a cached distance. Derived fields keep their old values after the public inputs change,
 * until recalculate runs again.
 */
package com.tornevik.wificonsole.system.wifi;

import java.util.HashMap;

public class PathLossModel implements Cloneable {
    public double baseLoss;
    public float breakDistance;
    public float exponent;
    public double firstBreakLoss;
    public float frequency;
    public float intercept;
    private HashMap lossCache;

    public String name;
    public float refDistance;
    public double secondBreakLoss;
    public float secondExponent;
    public float slope;

    public PathLossModel() {
        // With these defaults, baseLoss is about 40.05, firstBreakLoss is also 40.05 because
        // log10(1) is 0, and secondBreakLoss is about 40.05 + 34 × 1.204 = 80.99.
        this("default", 2.4f, 1.0f, 16.0f, 3.4f, 3.4f);
    }

    /**
     * Picks the segment by comparing the loss with the breakpoint losses, then inverts that
     * segment's formula; with the defaults, a loss of 68.2 lies between 40.05 and 80.99, giving 1
     * × 10^(28.15/34), about 6.73.
     */
    public static double distanceForLoss(double signalLoss, PathLossModel model) {
        return signalLoss < model.firstBreakLoss ? Math.pow(10.0d, (signalLoss - model.baseLoss) / 20.0d) : signalLoss < model.secondBreakLoss ? model.refDistance * Math.pow(10.0d, ((signalLoss - model.firstBreakLoss) / 10.0d) / model.exponent) : model.breakDistance * Math.pow(10.0d, ((signalLoss - model.secondBreakLoss) / 10.0d) / model.secondExponent);
    }

    public PathLossModel(String name, float freq, float refDistance, float breakDistance, float exponent, float secondExponent) {
        this.name = name;
        this.frequency = freq;
        this.refDistance = refDistance;
        this.breakDistance = breakDistance;
        this.exponent = exponent;
        this.secondExponent = secondExponent;
        recalculate();
    }

    public float rangeForLevel(float level, float distanceFactor) {
        // Distances for every signal level from -103 to -10 dBm are computed once and cached
        if (this.lossCache == null) {
            this.lossCache = new HashMap();
            // The cache is built with the distanceFactor of the first call only, and recalculate
            // does not clear it; level -60 uses a loss of 8.2 + 60 = 68.2, about 6.73 with the
            // defaults.
            for (int i = -103; i <= -10; i++) {
                this.lossCache.put(Integer.valueOf(i),
                        (float) (distanceForLoss(20.0f + 2.2f - 7.0f + 0.0f - 7.0f - i, this) / distanceFactor));
            }
        }
        // The cast truncates toward zero, so -60.7 reads the -60 entry; levels outside -103..-10
        // are clamped to the nearest end.
        int levelInt = (int) level;
        if (levelInt < -103) {
            levelInt = -103;
        } else if (levelInt > -10) {
            levelInt = -10;
        }
        return (Float) this.lossCache.get(levelInt);
    }

    public static double decibelScale(float exponent, double distance) {
        return ((double) (exponent * 10.0f)) * Math.log10(distance);
    }

    public static double pathLoss(PathLossModel model, double distance) {
        if (distance < ((double) model.refDistance)) {
            return model.baseLoss + (20.0d * Math.log10(distance));
        }
        if (distance < model.breakDistance) {
            return model.firstBreakLoss + (((double) (model.exponent * 10.0f)) * Math.log10(distance / ((double) model.refDistance)));
        }
        return model.secondBreakLoss + (((double) (model.secondExponent * 10.0f)) * Math.log10(distance / model.breakDistance));
    }

    public static double excessLoss(PathLossModel model, double distance) {
        if (distance < ((double) model.refDistance)) {
            return 0.0d;
        }
        if (distance < model.breakDistance) {
            // Between the breakpoints the result is 30% of 20 dB per decade; at distance 10 with
            // the defaults that is 20 × 1 × 0.3 = 6.
            return 20.0d * Math.log10(distance / ((double) model.refDistance)) * 0.3f;
        }
        if (distance < 200.0d) {
            return 10.0f * model.exponent * Math.log10(distance / model.breakDistance) * 1.5f
                    + Math.log10(model.breakDistance / model.refDistance) * 20.0d * 0.3f;
        }
        return 120.0d;
    }

    public void recalculate() {
        this.baseLoss = 32.45d + (20.0d * Math.log10(this.frequency));
        this.firstBreakLoss = this.baseLoss + (20.0d * Math.log10(this.refDistance));
        this.secondBreakLoss = this.firstBreakLoss + (((double) (this.exponent * 10.0f)) * Math.log10(this.breakDistance / this.refDistance));
        this.intercept = (float) (this.firstBreakLoss - (((double) (this.exponent * 10.0f)) * Math.log10((double) this.refDistance)));
        this.slope = this.exponent * 10.0f;
    }

    public PathLossModel copy() {
        try {
            // Object.clone is shallow, so a copy shares lossCache with the original.
            return (PathLossModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
