/*
 * Outdoor survey controller that makes sure the current location lies inside the visible map
 * region before a survey point is logged. logCurrentPosition widens the map-scale boundary with
 * the location; if the point is off-screen it moves the camera once and defers, otherwise it logs
 * at once through schedulePoll. onUpdate, the OutdoorUpdateCallback hook registered with the map
 * view in the constructor, finishes a deferred log. The cameraMoved flag links the two halves so
 * the camera is moved at most once per pending log.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.graphics.Point;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.survey.css.CssSettings;
import com.tornevik.wificonsole.system.survey.css.CssSurveyController;

class OutdoorLocationSurvey extends CssSurveyController implements OutdoorUpdateCallback {

	/**
	 * True from a camera move issued by logCurrentPosition until the next onUpdate; it blocks a
	 * second move and makes onUpdate ignore updates not preceded by such a move.
	 */
	private boolean cameraMoved;

	OutdoorLocationSurvey(MainScreenActivity mainScreenActivity) {
		super(mainScreenActivity);
		OutdoorSurveyFragment.getInstance().getMapView().addListener(this);
	} // OutdoorLocationSurvey()

	@Override
	public void openChart() {
	} // openChart()

	@Override
	public void logCurrentPosition() {
		CssSettings settings = CssSettings.getInstance();
		settings.reset();
		Location location = OutdoorSurveyFragment.getInstance().getLocation();
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		MapScaleHelper.getInstance().getCenterTracker().checkBoundary(ll);
		if (OutdoorSurveyBoundary.isOutside(ll,
				OutdoorSurveyFragment.getInstance().getMapView().getMap().getProjection().getVisibleRegion().latLngBounds)) {
			// If a move is already pending, the call returns without logging; the log happens
			// later from onUpdate.
			if (!cameraMoved) {
				cameraMoved = true;
				OutdoorSurveyFragment.getInstance().getMapView().getMap().moveCamera(CameraUpdateFactory.newLatLng(ll));
			}
		} else {
			schedulePoll();
		}
	} // logCurrentPosition()

	@Override
	public void onUpdate() {
		if (cameraMoved) {
			cameraMoved = false;
			// The camera has been moved to the location, so the deferred log can go ahead.
			schedulePoll();
		}
	} // onUpdate

	private void schedulePoll() {
		Location location = OutdoorSurveyFragment.getInstance().getLocation();
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		// The screen point comes from the map's current projection, so it must be read after any
		// camera move; it is copied into the main view's offset, and the view is notified.
		Point point = OutdoorSurveyFragment.getInstance().getScreenPoint();
		activity.mainView.offsetX = point.x;
		activity.mainView.offsetY = point.y;
		activity.mainView.notifyViewportChanged();
		OutdoorSurveyFragment.getInstance().getMapView().getMap().addMarker(new MarkerOptions().position(ll)
				.title(location.getLatitude() + ", " + location.getLongitude()));
		super.logCurrentPosition();
	} // schedulePoll()

} // class
