/*
 * Keeps the Google Maps camera and the pixel-based survey overlay in step, sharing state through
 * the activity's viewport and wifiData and through the MapScaleHelper and OutdoorSurveyFragment
 * singletons. refreshCamera either moves the camera back onto the tracker's bounds or, when
 * forced, re-projects the survey. refreshSurvey applies a scale step, reloads configuration,
 * shifts the viewport, invalidates the heatmap, then re-maps each survey point.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.MapViewport;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.util.ArrayList;

class OutdoorCameraController {


	private MainScreenActivity activity;


	OutdoorCameraController(MainScreenActivity activity){
		this.activity = activity;
	}

	void zoomToBounds(){
		// LatLngBounds needs the south-west latitude not above the north-east one, or its
		// constructor throws IllegalArgumentException.
		LatLng sw = MapScaleHelper.getInstance().getCenterTracker().getSouthWest();
		LatLng ne = MapScaleHelper.getInstance().getCenterTracker().getNorthEast();
		LatLngBounds bounds = new LatLngBounds(sw, ne);
		// Jumps without animation so the tracker's box fills the map view, with 40 pixels of
		// padding on each side.
		OutdoorSurveyFragment.getInstance().getMapView().getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 40));
	}


	void refreshSurvey(Point offset){
		activity.mainView.viewport.applyScaleStep();

		ConfigLoader.refresh();

		// Update the survey View
		updateScreenPosition(offset);

		// Reset the heatmap
		activity.wifiData.heatmapView.resetMatrix();
		activity.wifiData.heatmapView.setHeatMapValid(false);

		// Update each survey point
		MapScaleHelper.getInstance().updateCenter(OutdoorSurveyFragment.getInstance().getMapView().getMap());
        // The scale helper's center is taken from the live map just before this loop; the cast
        // needs surveyPoints to hold SurveyPoint objects in an ArrayList.
        for (SurveyPoint surveyPoint : (ArrayList<SurveyPoint>) activity.wifiData.surveyPoints)
        	surveyPoint.mapToPixel(activity.mainView.viewport);
	}

	void refreshCamera(boolean forceRefresh){
		// forceRefresh matters only when the camera is inside the bounds; the recentering path
		// does not re-project the survey here.
		if (isCameraOutsideBounds()){
			OutdoorSurveyFragment.getInstance().getMapView().requestGpsRecenter();
			zoomToBounds();
		}
		else if (forceRefresh){
			// A zero offset makes the viewport shift the map coordinate that screenToMap gives for
			// the screen origin.
			refreshSurvey(new Point(0,0));
		}
	}

	/**
	 * Converts the screen offset to map coordinates, stores them as the viewport shift and
	 * re-places each point; with no survey points the shift is left as it was.
	 */
	void updateScreenPosition(Point offset) {
		MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
		if (activity.wifiData.surveyPoints.isEmpty()) return;
		MapViewport viewport = activity.mainView.viewport;
		PointF mapCoord = SurveyPoint.screenToMap(viewport, offset.x, offset.y);
		viewport.shiftX = mapCoord.x;
		viewport.shiftY = mapCoord.y;
		for (SurveyPoint surveyPoint : (ArrayList<SurveyPoint>) activity.wifiData.surveyPoints)
			surveyPoint.placeAt(viewport);
		for (WifiAp wifiAp : (ArrayList<WifiAp>) activity.wifiData.mapResults) {
		}
	}
	boolean isCameraOutsideBounds(){
		boolean result = false;

		if (!MapScaleHelper.getInstance().getCenterTracker().isWithin(OutdoorSurveyFragment.getInstance().getMapView().getMap().getProjection().getVisibleRegion().latLngBounds)){
			result = true;
		}
		return result;
	}
	void refreshAll() {
		refreshCamera(true);
	}
}
