package com.tornevik.wificonsole.util.config;

/**
 * Told by ConfigLoader when the map transform or the units change.
 */
public interface MapListener {
	/**
	 * The map was zoomed or moved; getFromFactor / getToFactor give the zoom ratio of the step.
	 */
	void onMapZoomed(ConfigLoader config);

	/**
	 * The map transform was reset for another or a reloaded map.
	 */
	void onMapChanged(ConfigLoader config);

	/**
	 * The length unit changed between meters and feet.
	 */
	void onUnitNameChanged(ConfigLoader config);
}
