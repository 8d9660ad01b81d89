/*
 * Holds one color-bar preset: a metric key, a unit, a default low and high value, and the floor
 * and ceiling that bound them. setIndex loads every field from a fixed table keyed by position in
 * LABELS and KEYS. The progress setters map a 0–100 slider position linearly onto floor..ceiling.
 * Copies are made by field-wise clone.
 */
package com.tornevik.wificonsole.heatmap;

import java.util.ArrayList;
import java.util.Arrays;

public class ColorBarSettings implements Cloneable {
    private int index;
    private float minValue;
    private float maxValue;
    private String unit;
    private float floor;
    private String key;
    private float ceiling;
    /**
     * Display names for the presets; their positions are the indices that setIndex accepts, and
     * KEYS holds the short key for the same position.
     */
    public static final ArrayList<String> LABELS =
            new ArrayList<String>(Arrays.asList("RSSI Coverage (dBm)", "Signal Coverage (dBm)",
                                                "Client Throughput (Mbps)", "AP Throughput (Mbps)",
                                                "QoS Score (%)", "SNR (dB)", "Performance (%)"));
    public static final ArrayList<String> KEYS =
            new ArrayList<String>(Arrays.asList("RSS", "SIG",
                                                "CLI", "APT",
                                                "QOS", "SNR", "PER"));

    public ColorBarSettings() {
        setIndex(0);
    }

    public ColorBarSettings(int index) {
        setIndex(index);
    }

    public int getIndex() {
        return index;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    /**
     * Replaces key, unit and all four range values with the preset for this index, discarding any
     * earlier edits; an index outside 0–6 makes KEYS.get throw IndexOutOfBoundsException after
     * only index has been assigned.
     */
    public void setIndex(int index) {
        this.index = index;
        this.key = KEYS.get(index);
        switch(index) {
            case 0:
                minValue = -95F;
                maxValue = -55F;
                floor = -100F;
                ceiling = -10F;
                unit = "dBm";
                break;
            case 1:
                minValue = -95F;
                maxValue = -55F;
                floor = -100F;
                ceiling = -10F;
                unit = "dBm";
                break;
            case 2:
                minValue = 0;
                maxValue = 1; // 1Mbps
                floor = 0;
                ceiling = 1;
                unit = "Mbps";
                break;
            case 3:
                minValue = 0;
                maxValue = 10; // 10Mbps
                floor = 0;
                ceiling = 10;
                unit = "Mbps";
                break;
            case 4:
                minValue = 0;
                maxValue = 100;
                floor = 0;
                ceiling = 100;
                unit = "%";
                break;
            case 5:
                minValue = -10;
                maxValue = 70;
                floor = -10;
                ceiling = 70;
                unit = "dB";
                break;
            case 6:
                minValue = 0;
                maxValue = 100;
                floor = 0;
                ceiling = 100;
                unit = "%";
                break;
        }
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Maps slider progress onto the range: for preset 0 (floor -100, ceiling -10) a progress of 50
     * gives -100 + 50 * 90 / 100 = -55.
     */
    public void setMinProgress(int min) {
        minValue = floor + min * (ceiling - floor) / 100;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxProgress(int max) {
        maxValue = floor + max * (ceiling - floor) / 100;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Changes only the key; the unit and range stay those of the current index.
     */
    public void setKey(int index) {
        key = KEYS.get(index);
    }

    public float getFloor() {
        return floor;
    }

    public float getCeiling() {
        return ceiling;
    }

    public String getKey() {
        return key;
    }

    public void reset() {
        setIndex(0);
    }

    /**
     * Every field is a primitive or a String, so the shallow clone shares nothing mutable; the
     * class is Cloneable, so the wrapped exception is not expected.
     */
    public ColorBarSettings copy() {
        ColorBarSettings copy;
        try {
            copy = (ColorBarSettings) super.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new IllegalStateException(cnse);
        }

        return copy;
    }
}
