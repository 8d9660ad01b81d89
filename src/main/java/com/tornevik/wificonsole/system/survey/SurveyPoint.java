package com.tornevik.wificonsole.system.survey;

import android.graphics.Color;
import android.graphics.PointF;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.Filters;
import com.tornevik.wificonsole.system.MapViewport;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.util.FloatVector;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * SurveyPoint represents a measurement taken during an active survey at a given X/Y/Z coordinate on the map.
 */
public class SurveyPoint {
	public long timestamp;
	public String name;
	public String macAddress;
	/** List of {@link WifiAp} objects related to this SurveyPoint */
	private ArrayList<WifiAp> scans = new ArrayList<WifiAp>();
	/** X position of the survey point image on the map */
	public int pixelX;
	/** Y position of the survey point image on the map */
	public int pixelY;
	/** Real-world X position of the survey point on the map */
	public float mapX;
	/** Real-world Y position of the survey point on the map */
	public float mapY;
	/** Real-world Height of the survey point on the map */
	public float height;
	/** Number of unique networks seen at this point */
	public int networkCount;
	/** TextView to display in the layout */
	public TextView pointLabel;
	/** ImageView to display in the layout */
	public ImageView pointIcon;
	/** Parent {@link ActiveSurveyData} object */
	private ActiveSurveyData parentSurvey;
	/** Indicates if the point was flagged */
	public boolean flagged;
	/**
	 * -120 marks "not computed yet". getMaxRssi treats it as a cache miss.
	 */
	private int maxRssi;
	private int avgRssi;
	private int lastRssi;
	/** Reference to the original {@link SurveyPoint} */
	private SurveyPoint origin;
	/** List of unique {@link WifiAp} objects used to reduce duplicates */
	private ArrayList<WifiAp> uniqueScans;

	/**
	 * Constructor for initializing the object
	 */
	public SurveyPoint() {
		this.networkCount = 0;
		this.mapX = this.mapY = this.height = 0;
		this.flagged = false;
		resetRssi();
		this.origin = null;
		this.uniqueScans = new ArrayList<WifiAp>();
	}

	/**
	 * Copy constructor for objects
	 * 
	 * @param point
	 *            Existing {@link SurveyPoint} object
	 */
	public SurveyPoint(SurveyPoint point) {
		// Scans, name, MAC address and parent are not copied, and the scans list starts empty.
		// Unique scans are copied as a new list holding the same elements.
		this.mapX = point.mapX;
		this.mapY = point.mapY;
		this.height = point.height;
		this.flagged = point.flagged;
		this.maxRssi = point.maxRssi;
		this.avgRssi = point.avgRssi;
		this.lastRssi = point.lastRssi;
		this.origin = point.origin;
		this.uniqueScans = new ArrayList<WifiAp>(point.uniqueScans);
		this.networkCount = point.networkCount;
	}

	/**
	 * Convert a screen pixel position to a map position
	 * 
	 * @param port
	 *            MapViewport used for calculation
	 * @param originalX
	 *            Raw X coordinate
	 * @param originalY
	 *            Raw Y coordinate
	 * @return PointF object containing the mapped X and Y coordinates
	 */
	public static PointF screenToMap(MapViewport port, float originalX, float originalY) {
		// Inverse of mapToPixel apart from the 20 pixel icon offset. Example: offset 10, scale 2,
		// scale percent 0.5, shift 5, originalX 110 gives (100 / 2) * 0.5 + 5 = 30.
		PointF outPt = null;
		try {
			outPt = new PointF();

			// First offset the original coordinates by the map offset.
			originalX -= ConfigLoader.getInstance().getOffset().x;
			originalY -= ConfigLoader.getInstance().getOffset().y;

			// Then scale the original coordinates by the ratio of the actual
			// scale to the base scale.
			outPt.x = ((originalX / ConfigLoader.getInstance().getScale()) * port.getScalePercent()) + port.shiftX;
			outPt.y = ((originalY / ConfigLoader.getInstance().getScale()) * port.getScalePercent()) + port.shiftY;
		} catch (Exception e) {
			// If an exception occurs during processing, return a null object.
			outPt = null;
		}

		// Return mapped point.
		return outPt;
	}

	/**
	 * Reset rssi min, max, avg values
	 */
	private void resetRssi() {
		this.maxRssi = -120;
		this.avgRssi = -120;
		this.lastRssi = -120;
	}

	/**
	 * Find the strongest scan based on signal level
	 * 
	 * @param scans
	 *            List of {@link WifiAp} objects
	 * @return {@link WifiAp} object with the strongest signal
	 */
	public static WifiAp strongestScan(List<WifiAp> scans) {
		// Returns null for an empty list. On ties, the earliest entry wins.
		WifiAp strongestAp = null;
		int strongest = 0;
		if (!scans.isEmpty()) {
			int max = scans.get(0).level;
			for (int a = 0; a < scans.size(); a++) {
				if (scans.get(a).level > max) {
					max = scans.get(a).level;
					strongest = a;
				}
			}
			strongestAp = scans.get(strongest);
		}
		return strongestAp;
	}

	/**
	 * Create a new {@link SurveyPoint} object based on a set of criteria
	 * 
	 * @param criteria
	 *            {@link Filters} to apply to the scans
	 * @return New {@link SurveyPoint} object
	 */
	public SurveyPoint copyWithScans(Filters criteria) {
		SurveyPoint point = new SurveyPoint(this);
		// Resetting the RSSI cache makes getMaxRssi recompute it from the filtered scans. With
		// null criteria, the copy keeps the source's cached values.
		if (criteria != null) {
			point.setScans(criteria.filterAPs(getScans(), false));
			point.resetRssi();
		}
		return point;
	}

	/**
	 * Apply the default icon to the point
	 */
	protected void applyIcon() {
		this.pointIcon.setImageResource(DrawableIds.ic_survey_circle);
	}

	/**
	 * Default action for positioning the SurveyPoint in the MapView
	 * 
	 * @param view
	 *            {@link MapViewport} containing the map and point
	 */
	public void placeAt(MapViewport view) {
		// pixelX and pixelY are the icon's top-left corner, and 20 moves to its centre. mapToPixel
		// subtracts the same 20.
		setPosition(view, this.pixelX + 20, this.pixelY + 20);
	}

	/**
	 * Generic action to set the location of the SurveyPoint in the MapView
	 * 
	 * @param view
	 *            {@link MapViewport} containing the map and point
	 * @param x
	 *            X coordinate
	 * @param y
	 *            Y coordinate
	 */
	public void setPosition(MapViewport view, float x, float y) {
		PointF locationPoint = screenToMap(view, x, y);
		// On a failed conversion, the previous position and height are kept.
		if (locationPoint != null) {
			this.mapX = locationPoint.x;
			this.mapY = locationPoint.y;
			this.height = view.tiltAngle - 1.6F;
		}
	}

	/**
	 * Set the parent {@link ActiveSurveyData} object
	 * 
	 * @param parent
	 *            New parent object
	 */
	public void setParentSurvey(ActiveSurveyData parent) {
		this.parentSurvey = parent;
	}

	/**
	 * Set the original {@link SurveyPoint} object
	 * 
	 * @param point
	 *            New original object
	 */
	public void setOrigin(SurveyPoint point) {
		this.origin = point;
	}

	/**
	 * Create and initialize the TextView and ImageView objects
	 * 
	 * @param activity
	 *            {@link MainScreenActivity} used to obtain the base context of
	 *            the views
	 * @param surveyCount
	 *            Index of the point, used for the view ids and the label
	 * @return this object
	 */
	public SurveyPoint createViews(MainScreenActivity activity, int surveyCount) {
		this.pointIcon = new ImageView(activity.getBaseContext());
		// Offsets 400 and 600 keep icon and label ids in separate ranges while surveyCount stays
		// below 200.
		this.pointIcon.setId(surveyCount + 400);
		applyIcon();

		RelativeLayout.LayoutParams imgViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgViewLayout.setMargins(this.pixelX, this.pixelY, 0, 0);

		this.pointIcon.setLayoutParams(imgViewLayout);

		this.pointLabel = new TextView(activity.getBaseContext());
		this.pointLabel.setId(surveyCount + 600);
		this.pointLabel.setText("#" + String.valueOf(surveyCount));
		this.pointLabel.setTextColor(Color.RED);
		RelativeLayout.LayoutParams textViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewLayout.setMargins(this.pixelX - 15, this.pixelY - 15, 0, 0);

		this.pointLabel.setLayoutParams(textViewLayout);
		return this;
	}

	/**
	 * Convert the SurveyPoint to a {@link FloatVector} object
	 * 
	 * @param view
	 *            {@link MapViewport} instance
	 * @return New vector object
	 */
	public FloatVector toVector(MapViewport view) {
		FloatVector vec = new FloatVector();
		// Components 1 to 3 carry x, y and height. Only the viewport shift and scale are undone
		// here.
		vec.setComponent(1, (mapX - view.shiftX) / view.getScalePercent());
		vec.setComponent(2, (mapY - view.shiftY) / view.getScalePercent());
		vec.setComponent(3, this.height);
		return vec;
	}

	/**
	 * Set the scans list and calculate the number of unique networks
	 * 
	 * @param scanList
	 *            List of {@link WifiAp} objects to assign
	 */
	public void setScans(ArrayList<WifiAp> scanList) {
		scans.clear();

		for (WifiAp scan : scanList) {
			// Null entries and those with networkId 0 or below are dropped. New WifiAp objects are
			// stored, not the caller's.
			if (scan != null && scan.networkId > 0) {
				scans.add(new WifiAp(scan));
			}
		}
		this.uniqueScans.clear();
		// Keeps the first AP of each overlapping set, so networkCount counts distinct networks.
		// uniqueScans holds the same objects as scans.
		for (int a = 0; a < scans.size(); a++) {
			boolean found = false;
			WifiAp ap = scans.get(a);

			// 1) Search the aps set
			for (int i = 0; i < uniqueScans.size(); i++) {
				if (ap.overlapsWith(uniqueScans.get(i))) {
					found = true;
					break;
				}
			}

			if (!found) {
				uniqueScans.add(ap);
			}
		}
		this.networkCount = this.uniqueScans.size();
	}

	/**
	 * Convert a map pixel position to a screen pixel position
	 * 
	 * @param port
	 *            MapViewport used for calculation
	 */
	public void mapToPixel(MapViewport port) {
		// Example, reversing the screenToMap case: (30 - 5) * 2 / 0.5 + 10 = 110, so pixelX
		// becomes 90.
		this.pixelX = (int) (((((this.mapX - port.shiftX) * ConfigLoader.getInstance().getScale()) / port.getScalePercent()) + ConfigLoader.getInstance().getOffset().x)) - 20;
		this.pixelY = (int) (((((this.mapY - port.shiftY) * ConfigLoader.getInstance().getScale()) / port.getScalePercent()) + ConfigLoader.getInstance().getOffset().y)) - 20;
	}

	/**
	 * Move the pixel position from the previous offset and scale to the current ones
	 */
	public void pixelToScreen() {
		// Rescales the icon centre about the previous offset, then moves it to the current one.
		// Example: scale 2 / 1, previous offset 10, current offset 30, pixelX 80: centre 100
		// becomes 2 * 90 + 30 = 210, so pixelX becomes 190.
		ConfigLoader cfg = ConfigLoader.getInstance();
		
		float scale = cfg.getScale() / cfg.getPreviousScale();
		int x = this.pixelX + 20;
		int y = this.pixelY + 20;
		x = (int) ((scale * (x - cfg.getPreviousOffset().x)) + cfg.getOffset().x);
		y = (int) ((scale * (y - cfg.getPreviousOffset().y)) + cfg.getOffset().y);
		this.pixelX = x - 20;
		this.pixelY = y - 20;
	}

	/**
	 * Return x, y, height values of this object with precision
	 * 
	 * @return A string of the format "a;b;c"
	 */
	public String toPreciseString() {
		String ret;
		ret = String.format("%.2f", this.mapX) + ";";
		ret += String.format("%.2f", this.mapY) + ";";
		ret += String.format("%.2f", this.height);
		return ret;
	}

	/**
	 * Return x, y, height values of this object with rounding
	 * 
	 * @return A string of the format "a,b,c"
	 */
	public String toRoundedString() {
		String ret;
		ret = String.format("%.0f", this.mapX) + ",";
		ret += String.format("%.0f", this.mapY) + ",";
		ret += String.format("%.0f", this.height);
		return ret;
	}

	/**
	 * Retrieve the list of scans related to the surveyed point
	 * 
	 * @return List of WifiAp objects
	 */
	public ArrayList<WifiAp> getScans() {
		return this.scans;
	}

	/**
	 * Calculates the maximum detected RSSI value
	 * 
	 * @return int value of the maximum RSSI
	 */
	public int getMaxRssi() {
		// The value is only searched while it is still -120. With no scans, or all at -120 or
		// below, it stays -120 and is searched again on every call.
		if (this.maxRssi == -120) {
			if (!scans.isEmpty()) {
				// Find max.
				for (WifiAp scan : scans) {
					if (scan.level > maxRssi) {
						this.maxRssi = scan.level;
					}
				}
			}

		}
		return this.maxRssi;
	}

	/**
	 * Return an indicator to see if the survey point has been placed on the map
	 * 
	 * @return true if the point is not placed
	 */
	public boolean isUnplaced() {
		boolean placed = false;
		// A point exactly at (0, 0) counts as unplaced.
		if ((this.mapX == 0) && (this.mapY == 0)) {
			placed = true;
		}
		return placed;
	}

	/**
	 * Count the highest instance of the same channel in the SurveyPoint object
	 * 
	 * @return the integer highest count
	 */
	public int getDominantCount() {
		// Define a hash map to house each count with the key being the channel.
		HashMap<Integer, Integer> channelVsCount = new HashMap<Integer, Integer>();
		HashSet<String> bssidSet = new HashSet<String>();

		// Each group is counted once: a counted scan marks every BSSID in its group as seen, and
		// later scans with those BSSIDs are skipped. An empty scan list returns 0.
		for (WifiAp scan : getScans()) {
			// Skip network we already to counted for.
			if (!bssidSet.contains(scan.bssid)) {
				// pCounterbCountOfChannel: A null value will be returned if the
				// key does not exist in the hash map.
				Integer pCounterbCountOfChannel = channelVsCount.get(scan.channel);
				if (pCounterbCountOfChannel == null) {
					// Add key: channel -> (k)ey.
					channelVsCount.put(scan.channel, 1);
				} else {
					// Update value of key: channel -> (k)ey.
					channelVsCount.put(scan.channel, ++pCounterbCountOfChannel);
				}

				for (WifiAp network : (ArrayList<WifiAp>) scan.group) {
					bssidSet.add(network.bssid);
				}
			}
		}

		int max = 0;

		for (int count : channelVsCount.values()) {
			if (count > max) {
				max = count;
			}
		}
		return max;
	}

	/**
	 * Return the unique list of scans taken at the survey point
	 * 
	 * @return {@link ArrayList} of unique {@link WifiAp} objects
	 */
	public ArrayList<WifiAp> getUniqueScans() {
		return this.uniqueScans;
	}

	/**
	 * Determine if the parent object is valid
	 * 
	 * @return true is the object is valid
	 */
	public boolean isParentValid() {
		boolean valid = false;
		if (this.parentSurvey != null) {
			valid = this.parentSurvey.hasData();
		}
		return valid;
	}

	/**
	 * Retrieve the parent {@link ActiveSurveyData} object
	 * 
	 * @return Parent {@link ActiveSurveyData} object
	 */
	public ActiveSurveyData getParentSurvey() {
		return this.parentSurvey;
	}

	/**
	 * Return the original {@link SurveyPoint} object for the given point
	 * 
	 * @return Original {@link SurveyPoint} object
	 */
	public SurveyPoint getOrigin() {
		return this.origin;
	}
}
