package com.tornevik.wificonsole.util.config;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.tornevik.wificonsole.util.ConfigDatabase;

import java.util.ArrayList;

/**
 * Holds the zoom of the floor map (scale and top-left offset, with the values before the last
 * change) and the length unit. Markers follow a change with
 * new = (old - previousOffset) * scale / previousScale + offset. Listeners hear of zooms, map
 * resets and unit changes.
 */
public class ConfigLoader {
	private static final float MIN_SCALE = 0.2f;
	private static final float MAX_SCALE = 10f;
	private static final float DEFAULT_SCALE = 1f;

	private static ConfigLoader instance;
	/** Copy kept by storeConfig for the outdoor heat map. */
	private static ConfigLoader stored;

	private float scale = DEFAULT_SCALE;
	private float previousScale = DEFAULT_SCALE;
	private final PointF offset = new PointF();
	private final PointF previousOffset = new PointF();
	private final Matrix savedMatrix = new Matrix();
	private float fromFactor = DEFAULT_SCALE;
	private float toFactor = DEFAULT_SCALE;
	private boolean metric = true;
	private ArrayList listeners = new ArrayList();

	private ConfigLoader() {
	}

	public static synchronized ConfigLoader getInstance() {
		if (instance == null) {
			instance = new ConfigLoader();
		}
		return instance;
	}

	/**
	 * Reads the saved unit ("m" or "ft") from the config database.
	 */
	public static ConfigLoader load() {
		ConfigLoader config = getInstance();
		try {
			String unit = ConfigDatabase.getInstance().getUnit();
			if (unit != null) {
				config.metric = !"ft".equalsIgnoreCase(unit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}

	/**
	 * Resets the zoom to none and tells the listeners the map changed. The values before the reset
	 * stay available as the previous scale and offset.
	 */
	public static void refresh() {
		ConfigLoader config = getInstance();
		config.previousScale = config.scale;
		config.previousOffset.set(config.offset);
		config.scale = DEFAULT_SCALE;
		config.offset.set(0, 0);
		config.fromFactor = DEFAULT_SCALE;
		config.toFactor = DEFAULT_SCALE;
		config.savedMatrix.reset();
		config.notifyListeners(2);
	}

	/**
	 * Forgets the zoom and the stored copy without telling the listeners.
	 */
	public static void clearCache() {
		ConfigLoader config = getInstance();
		config.scale = DEFAULT_SCALE;
		config.previousScale = DEFAULT_SCALE;
		config.offset.set(0, 0);
		config.previousOffset.set(0, 0);
		config.fromFactor = DEFAULT_SCALE;
		config.toFactor = DEFAULT_SCALE;
		config.savedMatrix.reset();
		clearConfig();
	}

	public static synchronized void clearConfig() {
		stored = null;
	}

	/**
	 * Keeps a copy of the current zoom; getHeatMapData returns it until clearConfig.
	 */
	public static synchronized void storeConfig() {
		ConfigLoader current = getInstance();
		ConfigLoader copy = new ConfigLoader();
		copy.scale = current.scale;
		copy.previousScale = current.previousScale;
		copy.offset.set(current.offset);
		copy.previousOffset.set(current.previousOffset);
		copy.savedMatrix.set(current.savedMatrix);
		copy.fromFactor = current.fromFactor;
		copy.toFactor = current.toFactor;
		copy.metric = current.metric;
		stored = copy;
	}

	/**
	 * The copy kept by storeConfig, or the current config when there is none.
	 */
	public static synchronized ConfigLoader getHeatMapData() {
		return stored != null ? stored : getInstance();
	}

	public synchronized void addListener(MapListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(MapListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 1 zoomed, 2 map changed, 3 unit changed. The list is copied under the lock and the
	 * callbacks run outside it.
	 */
	private void notifyListeners(int event) {
		ArrayList copy;
		synchronized (this) {
			copy = (ArrayList) listeners.clone();
		}
		for (int i = 0; i < copy.size(); i++) {
			MapListener listener = (MapListener) copy.get(i);
			if (event == 1) {
				listener.onMapZoomed(this);
			} else if (event == 2) {
				listener.onMapChanged(this);
			} else {
				listener.onUnitNameChanged(this);
			}
		}
	}

	public PointF getOffset() {
		return new PointF(offset.x, offset.y);
	}

	/**
	 * Top-left corner of the map image on screen; the same point as the offset.
	 */
	public PointF getTopLeft() {
		return new PointF(offset.x, offset.y);
	}

	public float getScale() {
		return scale;
	}

	public float getPreviousScale() {
		return previousScale;
	}

	public PointF getPreviousOffset() {
		return new PointF(previousOffset.x, previousOffset.y);
	}

	/**
	 * The image matrix of the current zoom: scale, then move to the offset.
	 */
	public Matrix getMatrix() {
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(offset.x, offset.y);
		return matrix;
	}

	/**
	 * The image matrix as of the last save.
	 */
	public Matrix getSavedMatrix() {
		return new Matrix(savedMatrix);
	}

	public float getDefaultScale() {
		return DEFAULT_SCALE;
	}

	/**
	 * Records the zoom ratio of the next zoom event; the scale bar divides its length per 100
	 * pixels by from / to. MapViewport.setScale sets it back to 1 : 1, which is no zoom.
	 */
	public void setScaleFactor(float from, float to) {
		fromFactor = from;
		toFactor = to;
	}

	/**
	 * Once every marker and point has followed the last zoom, the current scale and offset become
	 * the previous ones, so a second reload for the same zoom moves nothing.
	 */
	public synchronized void reset() {
		previousScale = scale;
		previousOffset.set(offset);
	}

	public float getFromFactor() {
		return fromFactor;
	}

	public float getToFactor() {
		return toFactor;
	}

	/**
	 * True when multiplying the scale by factor keeps it within the allowed zoom range.
	 */
	public boolean isScaleAllowed(float factor) {
		float next = scale * factor;
		return next >= MIN_SCALE && next <= MAX_SCALE;
	}

	/**
	 * Commits a gesture: the scale is multiplied by factor and the map's top-left moves to topLeft.
	 */
	public void applyTransform(PointF topLeft, float factor) {
		synchronized (this) {
			previousScale = scale;
			previousOffset.set(offset);
			scale *= factor;
			offset.set(topLeft.x, topLeft.y);
		}
		setScaleFactor(factor, 1f);
		notifyListeners(1);
	}

	/**
	 * Like applyTransform, for a change of meters per pixel by ratio: the map zooms by 1 / ratio.
	 */
	public void applyScale(PointF topLeft, float ratio) {
		applyTransform(topLeft, 1f / ratio);
	}

	/**
	 * Stores the unit in the config database and remembers the current image matrix.
	 */
	public void save() {
		savedMatrix.set(getMatrix());
		try {
			ConfigDatabase.getInstance().setUnit(getUnit());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the config database holds an entry of that name.
	 */
	public boolean hasEntry(String name) {
		try {
			return name != null && ConfigDatabase.getInstance().getConfig(name) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * "scale,offsetX,offsetY", as written to the survey file.
	 */
	public String getZoomer() {
		return scale + "," + offset.x + "," + offset.y;
	}

	public boolean isMetric() {
		return metric;
	}

	/**
	 * Switches between meters and feet, saves the unit and tells the listeners.
	 */
	public void setMetric(boolean metric) {
		if (this.metric == metric) {
			return;
		}
		this.metric = metric;
		try {
			ConfigDatabase.getInstance().setUnit(getUnit());
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyListeners(3);
	}

	/**
	 * "m" or "ft".
	 */
	public String getUnit() {
		return metric ? "m" : "ft";
	}

	/**
	 * "meters" or "feet".
	 */
	public String getUnitName() {
		return metric ? "meters" : "feet";
	}

	/**
	 * The unit as appended to a number, " m" or " ft".
	 */
	public String getUnitSuffix() {
		return metric ? " m" : " ft";
	}
}
