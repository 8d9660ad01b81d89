/*
 * Holds the map's shared view state (scale, shift, rotation and two further factors) as one
 * process-wide instance and tells registered ViewportListeners when the scale changes. Listeners
 * are kept without duplicates, and setScale is the only path that notifies them.
 */
package com.tornevik.wificonsole.system;

import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.util.ArrayList;
import java.util.Iterator;

public class MapViewport {
	private static MapViewport instance;
	public static float defaultScale = 10f;
	private float scale;
	public float shiftX;
	public float shiftY;
	public float rotation;
	public float tiltAngle;
	public float metricFactor;
	private ArrayList listeners;
	private com.tornevik.wificonsole.system.wifi.PathLossModel metricConverter = new com.tornevik.wificonsole.system.wifi.PathLossModel();

	/**
	 * Copies the list under the lock and calls the listeners outside it, so a callback can add or
	 * remove listeners without a ConcurrentModificationException and without holding the lock.
	 */
	private void notifyListeners() {
		ArrayList localList;
		synchronized (this) {
			if (listeners == null) {
				return;
			}
			localList = (ArrayList) listeners.clone();
		}
		int i = 0;

		while (i < localList.size()) {
			((ViewportListener) localList.get(i)).onViewportChanged(this);
			i++;
		}

	}

	private MapViewport() {
		reset();
	}

	public static MapViewport getInstance() {
		if (instance == null) {
			instance = new MapViewport();
		}
		return instance;
	}

	/**
	 * Listeners are told before the config's default scale is written back with factor 1.0 and
	 * saved.
	 */
	public void setScale(float scale) {
		this.scale = scale;
		notifyListeners();
		ConfigLoader.getInstance().setScaleFactor(
				ConfigLoader.getInstance().getDefaultScale(), 1.0F);
		ConfigLoader.getInstance().save();
	}

	public synchronized void addListener(ViewportListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void reset() {
		shiftX = 0f;
		shiftY = 0f;
		rotation = 0f;
		tiltAngle = 2.6F;
		metricFactor = 20f;
		scale = defaultScale;
	}

	public boolean isDefault() {
		return (shiftX == 0.0F) && (shiftY == 0.0F) && (rotation == 0.0F)
				&& (tiltAngle == 2.6F) && (metricFactor == 20f)
				&& (scale == defaultScale);
	}

	public void applyScaleStep() {
		scale /= ConfigLoader.getInstance().getScale();
	}

	public float getScale() {
		return scale;
	}

	/**
	 * The default scale of 10 gives 0.1.
	 */
	public float getScalePercent() {
		return scale / 100f;
	}

	/**
	 * Truncates: scale 30 gives 3, and scale 0 gives Integer.MAX_VALUE from the float infinity.
	 */
	public int getInverseScalePercent() {
		return (int) (100f / scale);
	}

	public com.tornevik.wificonsole.system.wifi.PathLossModel getMetricConverter() {
		return metricConverter;
	}

	/**
	 * Removes only ProjectManager listeners and leaves all others registered.
	 */
	public synchronized void removeStateListenersOfType() {
		if (listeners != null) {
			ArrayList localList = new ArrayList();
			for (Iterator localIterator = listeners.iterator(); localIterator
					.hasNext();) {
				ViewportListener localListener = (ViewportListener) localIterator
						.next();
				if (!(localListener instanceof ProjectManager))
					continue;
				localList.add(localListener);
			}
			if (!localList.isEmpty()) {
				listeners.removeAll(localList);
			}
		}
	}
}
