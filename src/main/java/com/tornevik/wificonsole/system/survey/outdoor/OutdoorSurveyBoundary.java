/*
 * Tracks a latitude/longitude rectangle (top and bottom latitudes, left and right longitudes) and
 * provides static helpers for screen projection and for containment tests against map bounds.
 * checkBoundary grows the rectangle to include each point it is given and reports whether any edge
 * moved. setBounds replaces the rectangle with given bounds, and isWithin tests whether map bounds
 * cover the whole rectangle. The initialized flag is separate state: only markInitialized sets it,
 * and reset and setBounds clear it.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

class OutdoorSurveyBoundary {

	/**
	 * An edge value of 0.0 means unset: each update helper adopts the first value it sees while
	 * its edge is still 0.0.
	 */
	private double top;
	private double left;
	private double bottom;
	private double right;
	private boolean initialized;

	OutdoorSurveyBoundary() {
		reset();
	} // OutdoorSurveyBoundary()

	static Point locationToScreenPoint(Location loc, GoogleMap googleMap) {
		LatLng ll = new LatLng(loc.getLatitude(), loc.getLongitude());
		return latLngToScreenPoint(ll, googleMap);
	} // locationToScreenPoint()

	static Point latLngToScreenPoint(LatLng ll, GoogleMap googleMap) {
		return googleMap.getProjection().toScreenLocation(ll);
	} // latLngToScreenPoint()

	/**
	 * Raises top when value is larger and returns true only if it grew. A value adopted while top
	 * is 0.0 is not reported: top 0.0, value 48.2 gives top 48.2 and false; a following 48.3 gives
	 * true.
	 */
	private boolean updateTop(double value) {
		boolean changed = false;
		if (top == 0)
			top = value;
		if (value > top) {
			top = value;
			changed = true;
		}
		return changed;
	} // updateTop()

	/**
	 * True when the point lies beyond any side of the bounds; comparisons are strict, so points on
	 * an edge count as inside, and a null point or null bounds give false.
	 */
	static boolean isOutside(LatLng latLng, LatLngBounds latLngBounds) {
		boolean result = false;

		if ((null != latLng) && (null != latLngBounds)) {
			result = (latLng.latitude < latLngBounds.southwest.latitude)
					|| (latLng.latitude > latLngBounds.northeast.latitude)
					|| (latLng.longitude < latLngBounds.southwest.longitude)
					|| (latLng.longitude > latLngBounds.northeast.longitude);
		}

		return result;
	} // isOutside()

	/**
	 * Lowers left when value is smaller; the first value adopted from 0.0 is not reported as a
	 * change.
	 */
	private boolean updateLeft(double value) {
		boolean changed = false;
		if (left == 0)
			left = value;
		if (value < left) {
			left = value;
			changed = true;
		}
		return changed;
	} // updateLeft()

	private boolean updateTopFromLatLng(LatLng ll) {
		return updateTop(ll.latitude);
	} // updateTopFromLatLng()

	/**
	 * Combines the northeast latitude with the southwest longitude to form the upper-left corner.
	 */
	static LatLng getNorthWest(LatLngBounds b) {
		return new LatLng(b.northeast.latitude, b.southwest.longitude);
	} // getNorthWest()

	/**
	 * Lowers bottom when value is smaller; the first value adopted from 0.0 is not reported as a
	 * change.
	 */
	private boolean updateBottom(double value) {
		boolean changed = false;
		if (bottom == 0)
			bottom = value;
		if (value < bottom) {
			bottom = value;
			changed = true;
		}
		return changed;
	} // updateBottom()

	private boolean updateLeftFromLatLng(LatLng ll) {
		return updateLeft(ll.longitude);
	} // updateLeftFromLatLng()

	/**
	 * Combines the southwest latitude with the northeast longitude to form the lower-right corner.
	 */
	static LatLng getSouthEast(LatLngBounds b) {
		return new LatLng(b.southwest.latitude, b.northeast.longitude);
	} // getSouthEast()

	/**
	 * Raises right when value is larger; the first value adopted from 0.0 is not reported as a
	 * change.
	 */
	private boolean updateRight(double value) {
		boolean changed = false;
		if (right == 0)
			right = value;
		if (value > right) {
			right = value;
			changed = true;
		}
		return changed;
	} // updateRight

	private boolean updateBottomFromLatLng(LatLng ll) {
		return updateBottom(ll.latitude);
	} // updateBottomFromLatLng()

	private boolean updateRightFromLatLng(LatLng ll) {
		return updateRight(ll.longitude);
	} // updateRightFromLatLng()

	void reset() {
		top = 0.0;
		left = 0.0;
		bottom = 0.0;
		right = 0.0;
		initialized = false;
	} // reset()

	/**
	 * Clears initialized, so a caller that relies on isInitialized must call markInitialized again
	 * after replacing the bounds.
	 */
	void setBounds(LatLngBounds b) {
		initialized = false;
		top = b.northeast.latitude;
		left = b.southwest.longitude;
		bottom = b.southwest.latitude;
		right = b.northeast.longitude;
	} // setBounds()

	boolean checkBoundary(LatLng ll) {
		boolean result = false;

		// Uses |= rather than || so all four edges are updated even after an earlier one has
		// reported a change.
		result |= updateBottomFromLatLng(ll);
		result |= updateTopFromLatLng(ll);
		result |= updateLeftFromLatLng(ll);
		result |= updateRightFromLatLng(ll);

		Log.d("Snapshot", "setAndCheckMapBoundary " + this.toString());

		return result;
	} // checkBoundary()

	void markInitialized() {
		initialized = true;
	} // markInitialized()

	boolean isWithin(LatLngBounds mapBoundaries) {
		LatLng northWest = getNorthWest(mapBoundaries);
		LatLng southEast = getSouthEast(mapBoundaries);
		// Inclusive containment: rectangle top 10, bottom 5, left 20, right 25 against bounds with
		// southwest (4, 19) and northeast (11, 26) gives 11>=10, 4<=5, 19<=20 and 26>=25, so true.
		return (northWest.latitude >= top) && (southEast.latitude <= bottom) && (northWest.longitude <= left)
				&& (southEast.longitude >= right);
	} // isWithin()

	boolean isInitialized() {
		return initialized;
	} // isInitialized()

	LatLng getSouthWest() {
		return new LatLng(bottom, left);
	} // getSouthWest()

	LatLng getNorthEast() {
		return new LatLng(top, right);
	} // getNorthEast()

	@Override
	public String toString() {
		return "OutdoorSurveyBoundary [top=" + top + ", left=" + left + ", bottom=" + bottom + ", right=" + right + "]";
	} // toString()

} // class
