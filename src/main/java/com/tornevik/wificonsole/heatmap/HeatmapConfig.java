/*
 * Holds the shared heatmap settings: the measurement mode, the selected palette, the scale
 * settings and the selected network. The object is reached through a lazily created shared
 * instance. Setters change the state and then notify registered listeners, with a color-scheme
 * event for palette changes and a config event for scale changes and applySettings.
 * setSelectedNetwork, setAutoMode and reset notify no one. pushState and popState keep a static
 * stack of copies, so the settings can be snapshotted and the shared instance later swapped back
 * to a snapshot.
 */
package com.tornevik.wificonsole.heatmap;

import android.graphics.Color;

import com.tornevik.wificonsole.system.scan.WifiAp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

public class HeatmapConfig implements Cloneable {
    /**
     * Each palette has eleven opaque colors: ten gradient steps followed by white as the last
     * entry.
     */
    public static final int[] greenYellowRedColors;
    public static final int[] greenYellowWhiteColors;
    public static final int[] redYellowGreenBlueColors;
    public static final int[] yellowGreenBlueColors;

    private static Stack historyStack = null;

    /**
     * Alpha used by every palette color; 255 makes the colors fully opaque.
     */
    private static int alpha;
    static {
        alpha = 255;

        // Green-Yellow-Red
        greenYellowRedColors = new int[]{
                Color.argb(alpha, 0, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 75, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 125, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 175, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 230, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 180, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 120, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 80, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 0, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 255, 255)
        };

        // Green-Yellow-White
        greenYellowWhiteColors = new int[]{
                Color.argb(alpha, 0, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 50, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 100, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 150, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 200, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 255, 50) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 255, 100) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 255, 150) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 255, 200) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 255, 255)
        };

        // Red-Yellow-Green-Blue
        redYellowGreenBlueColors = new int[]{
                Color.argb(alpha, 255, 0, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 127, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 191, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 191, 255, 63) & 0xFFFFFFFF,
                Color.argb(alpha, 127, 255, 127) & 0xFFFFFFFF,
                Color.argb(alpha, 63, 255, 191) & 0xFFFFFFFF,
                Color.argb(alpha, 0, 255, 255) & 0xFFFFFFFF,
                Color.argb(alpha, 0, 191, 255) & 0xFFFFFFFF,
                Color.argb(alpha, 0, 127, 255) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 255, 255)
        };

        // Yellow-Green-Blue
        yellowGreenBlueColors = new int[]{
                Color.argb(alpha, 255, 191, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 246, 221, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 255, 0) & 0xFFFFFFFF,
                Color.argb(alpha, 191, 255, 63) & 0xFFFFFFFF,
                Color.argb(alpha, 130, 251, 47) & 0xFFFFFFFF,
                Color.argb(alpha, 127, 255, 127) & 0xFFFFFFFF,
                Color.argb(alpha, 88, 252, 252) & 0xFFFFFFFF,
                Color.argb(alpha, 57, 206, 255) & 0xFFFFFFFF,
                Color.argb(alpha, 48, 149, 251) & 0xFFFFFFFF,
                Color.argb(alpha, 0, 106, 213) & 0xFFFFFFFF,
                Color.argb(alpha, 255, 255, 255)
        };
    }

    /**
     * Display names in the same order as colorSchemes, so one scheme index selects both the name
     * and the palette.
     */
    public static final String[] schemeNames = {
            "Green-Yellow-Red",
            "Green-Yellow-White",
            "Red-Yellow-Green-Blue",
            "Yellow-Green-Blue"
    };

    public static final ArrayList colorSchemes = new ArrayList(Arrays.asList(
            greenYellowRedColors,
            greenYellowWhiteColors,
            redYellowGreenBlueColors,
            yellowGreenBlueColors
    ));

    private static int AUTO_MODE = 0;
    private static int MANUAL_MODE = 1;
    /**
     * Index 1 is the Green-Yellow-White palette, which setSchemeOverride forces.
     */
    private static int DEFAULT_SCHEME = 1;

    private static HeatmapConfig instance = null;

    private int mode;
    /**
     * previousSchemeIndex holds the scheme to return to after setSchemeOverride has forced the
     * default.
     */
    private int schemeIndex, previousSchemeIndex;
    private ColorBarSettings scale;
    private WifiAp selectedNetwork;
    private double[] levels;
    private int levelCount;
    /**
     * Created on the first addListener call, so it stays null until a listener registers; access
     * is guarded by this object's lock.
     */
    private ArrayList listeners;

    private static String colorSchemeEvent = "colorSchemeUpdated";
    private static String configUpdatedEvent = "cfgUpdated";

    private HeatmapConfig() {
        this.scale = new ColorBarSettings();

        this.mode = AUTO_MODE;
        this.schemeIndex = 0;
        this.previousSchemeIndex = 0;

        // generate color levels
        double minLevel = scale.getMinValue();
        double maxLevel = scale.getMaxValue();
        // Five evenly spaced levels run from the scale's min to its max: for min 0 and max 100 the
        // loop gives 0, 25, 50, 75 and 100.
        this.levelCount = 5;
        this.levels = new double[this.levelCount];
        for (int i = 0; i < this.levelCount; i++) {
            levels[i] = i * (maxLevel - minLevel) / (this.levelCount - 1) + minLevel;
        }

        this.selectedNetwork = null;
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, until
     * popState replaces it.
     */
    public static HeatmapConfig getInstance() {
        if (instance == null) {
            instance = new HeatmapConfig();
        }
        return instance;
    }

    private void notifyListeners(String eventName) {
        ArrayList listenersCopy = null;

        synchronized (this) {
            if (listeners == null) {
                return;
            }
            // The list is cloned under the lock and walked outside it, so a listener may add or
            // remove listeners during its callback without disturbing this loop.
            listenersCopy = (ArrayList) listeners.clone();

        }
        for (int i = 0; i < listenersCopy.size(); i++) {
            SettingsListener l = (SettingsListener) listenersCopy.get(i);
            // An exception from one listener is swallowed so the remaining listeners are still
            // called. An event name other than the two known ones calls nothing.
            try {
                if (eventName.equalsIgnoreCase(configUpdatedEvent))
                    l.onConfigUpdated();
                else if (eventName.equalsIgnoreCase(colorSchemeEvent))
                    l.onColorSchemeUpdated();
            } catch (Exception ignored) {

            }
        }
    }

    private void notifyConfigUpdated() {
        notifyListeners(configUpdatedEvent);
    }

    // ============ Setters ============

    public void setColorScheme(int value) {
        // Only a real change fires the color-scheme event. The value is not range-checked here, so
        // getPalette needs it to lie within 0 to 3.
        if (this.schemeIndex != value) {
            this.schemeIndex = value;
            notifyListeners(colorSchemeEvent);
        }
    }

    /**
     * Writes all scale fields, then the scheme and the mode, and fires a single config event at
     * the end rather than one per field.
     */
    public void applySettings(int scaleIndex, float minValue, float maxValue, int colorScheme, boolean autoMode) {
        scale.setIndex(scaleIndex);
        scale.setMinValue(minValue);
        scale.setMaxValue(maxValue);
        scale.setKey(scaleIndex);

        // An out-of-range scheme is ignored and the current one is kept. A valid one also becomes
        // previousSchemeIndex, so a later override restores it.
        if (colorScheme >= 0 && colorScheme < colorSchemes.size()) {
            this.schemeIndex = colorScheme;
            this.previousSchemeIndex = colorScheme;
        }

        setAutoMode(autoMode);
        notifyConfigUpdated();
    }

    public synchronized void addListener(SettingsListener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(SettingsListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void setSelectedNetwork(WifiAp network) {
        this.selectedNetwork = network;
    }

    /**
     * With measuredActive false, the current scheme is saved and the default is forced; with true,
     * the saved scheme is restored. For example, scheme 3 followed by false gives previous 3 and
     * scheme 1, and a following true gives scheme 3 again. Each switch fires the color-scheme
     * event through setColorScheme.
     */
    public void setSchemeOverride(boolean measuredActive) {
        if (!measuredActive) {
            if (this.schemeIndex != DEFAULT_SCHEME) {
                this.previousSchemeIndex = this.schemeIndex;
                setColorScheme(DEFAULT_SCHEME);
            }
        } else if (this.schemeIndex != this.previousSchemeIndex) {
            setColorScheme(this.previousSchemeIndex);
        }
    }

    /**
     * Returns to the constructor's mode, scheme and network values without notifying listeners.
     */
    public void reset() {
        this.scale.reset();

        this.mode = AUTO_MODE;
        this.schemeIndex = 0;
        this.previousSchemeIndex = 0;
        this.selectedNetwork = null;
    }

    public void setScaleType(int index) {
        boolean changed = getScale().getIndex() != index;
        if (changed) {
            scale.setIndex(index);
            notifyConfigUpdated();
        }
    }

    public void setAutoMode(boolean value) {
        mode = value ? AUTO_MODE : MANUAL_MODE;
    }

    public int getColorScheme() {
        return schemeIndex;
    }

    /**
     * Unlike setScaleType, this always fires the config event, even when the value is unchanged.
     */
    public void setScaleMax(int value) {
        scale.setMaxProgress(value);
        notifyConfigUpdated();
    }

    /**
     * Replaces the shared instance with the latest snapshot. The object this is called on is not
     * modified, and the notification goes to that object's listeners. An empty or never-created
     * stack leaves everything untouched.
     */
    public void popState(boolean notify) {
        if (historyStack != null && historyStack.size() > 0) {
            instance = (HeatmapConfig) historyStack.pop();
            if (notify) notifyConfigUpdated();
        }
    }

    @Override
    public Object clone() {
        return copy();
    }

    public void setScaleMin(int value) {
        scale.setMinProgress(value);
        notifyConfigUpdated();
    }

    public int[] getPalette() {
        return (int[]) colorSchemes.get(schemeIndex);
    }

    /**
     * Pushes a copy of this object onto a stack shared by all instances; popState or restoreState
     * takes it back later.
     */
    public void pushState() {
        if (historyStack == null) {
            historyStack = new Stack();
        }
        historyStack.push(copy());
    }

    public void restoreState() {
        popState(false);
    }

    public HeatmapConfig copy() {
        try {
            // super.clone copies fields shallowly, so the copy shares the listeners list, the
            // levels array and the selected network with this object. Only scale gets its own
            // copy, through ColorBarSettings.copy.
            HeatmapConfig copy = (HeatmapConfig) super.clone();
            copy.scale = scale.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that are not Cloneable, and this class is
            // Cloneable. Wrapping it spares callers a checked exception.
            throw new IllegalStateException(e);
        }
    }

    public ColorBarSettings getScale() {
        return scale;
    }

    public boolean isAutoMode() {
        return mode == AUTO_MODE;
    }

    public WifiAp getSelectedNetwork() {
        return selectedNetwork;
    }

    public void clearSelectedNetwork() {
        this.selectedNetwork = null;
    }

    public boolean hasSelectedNetwork() {
        return this.selectedNetwork != null;
    }
}
