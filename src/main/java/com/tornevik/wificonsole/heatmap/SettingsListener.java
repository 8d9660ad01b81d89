package com.tornevik.wificonsole.heatmap;

/**
 * Interface for receiving notifications when the heatmap configuration
 * or color scheme changes.
 */
public interface SettingsListener {

    /**
     * Called when any heatmap configuration parameter changes
     * (e.g., scale type or scale range).
     */
    void onConfigUpdated();

    /**
     * Called specifically when the color scheme changes.
     */
    void onColorSchemeUpdated();
}
