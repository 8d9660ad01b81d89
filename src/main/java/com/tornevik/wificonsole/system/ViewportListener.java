/*
 * Callback that MapViewport calls with itself after each setScale.
 */
package com.tornevik.wificonsole.system;

public interface ViewportListener {
	public abstract void onViewportChanged(MapViewport state);
}
