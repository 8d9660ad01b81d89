/*
 * Lazily created singleton holding three flags, all false after construction or reset. Enabling
 * pan clears zoom and enabling zoom clears pan, so both are never true at once. The loaded flag is
 * independent of the other two.
 */
package com.tornevik.wificonsole.system;

/**
 * Singleton holding the mutually exclusive pan/zoom flags and a loaded flag.
 */
public class MapModeState {
    private static MapModeState instance = null;
    private boolean panEnabled;
    private boolean zoomEnabled;
    private boolean loaded;

    private MapModeState() {
        reset();
    }

    public static MapModeState getInstance() {
        if (instance == null) {
            instance = new MapModeState();
        }
        return instance;
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
        // Only enabling clears the other mode; passing false leaves zoom as it was, so both can
        // end up false.
        if (enabled) {
            zoomEnabled = false;
        }
    }

    public void reset() {
        panEnabled = false;
        zoomEnabled = false;
        loaded = false;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        if (enabled) {
            panEnabled = false;
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isPanEnabled() {
        return panEnabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
