/*
 * Keeps one OutdoorSurveyRecord per SurveyPoint, holding the last GPS location, the map center,
 * the visible map corners and the viewport scale at recording time. recordSurvey stores nothing
 * until setLastLocation has supplied a location. restoreRoute uses the records to set the saved
 * scale and center, rebuild the trail of locations and move the camera back to the saved corners;
 * refreshRouteOverlay then feeds that trail to the center tracker and re-projects the survey at
 * the map center.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.graphics.Point;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class OutdoorSurveyMapper {
	static String label = "Outdoor";
	/**
	 * Keyed by SurveyPoint, so lookups rely on that class's equals and hashCode; a second record
	 * for the same point replaces the first.
	 */
	private HashMap dataByPoint;
	private LatLng lastLocation;
	/**
	 * Null until restoreRoute finds a record for the last point; while null, refreshRouteOverlay
	 * skips the boundary checks.
	 */
	private List routePoints;

	private MainScreenActivity activity;


	OutdoorSurveyMapper(MainScreenActivity activity){
		this.activity = activity;
		dataByPoint = new HashMap();
	}

	/**
	 * Returns sp unchanged whether or not a record was made; the corners come from the live
	 * projection so restoreRoute can later show the same area.
	 */
	SurveyPoint recordSurvey(SurveyPoint sp){
		if (lastLocation != null){
			OutdoorSurveyRecord record = new OutdoorSurveyRecord();
			record.latitude = lastLocation.latitude;
			record.longitude = lastLocation.longitude;
			record.centerLatitude = MapScaleHelper.getInstance().getCenter().latitude;
			record.centerLongitude = MapScaleHelper.getInstance().getCenter().longitude;
			record.southwestLatitude = OutdoorSurveyFragment.getInstance().getMapView().getMap().getProjection().getVisibleRegion().latLngBounds.southwest.latitude;
			record.southwestLongitude = OutdoorSurveyFragment.getInstance().getMapView().getMap().getProjection().getVisibleRegion().latLngBounds.southwest.longitude;
			record.northeastLatitude = OutdoorSurveyFragment.getInstance().getMapView().getMap().getProjection().getVisibleRegion().latLngBounds.northeast.latitude;
			record.northeastLongitude = OutdoorSurveyFragment.getInstance().getMapView().getMap().getProjection().getVisibleRegion().latLngBounds.northeast.longitude;
			record.scale = activity.mainView.viewport.getScale();
			dataByPoint.put(sp, record);
		}
		
		return sp;
	}


	void reset(){
		dataByPoint.clear();
	}
	
	void setLastLocation(LatLng l){
		lastLocation = l;
	}

	void putSurveyData(SurveyPoint sp, OutdoorSurveyRecord r){
		dataByPoint.put(sp, r);
	}
	
	/**
	 * Data that OutdoorSurveyRecord.parse turns into null is ignored; a parsed record goes to the
	 * mapper the map view returns, not necessarily this instance.
	 */
	void loadSurveyData(SurveyPoint sp, String[] gpsData){
		OutdoorSurveyRecord r = OutdoorSurveyRecord.parse(gpsData);
		if (r != null){
			OutdoorSurveyFragment.getInstance().getMapView().getRetrieveOutdoorSurveyData().putSurveyData(sp, r);
		}
	}

	void restoreRoute(ArrayList points){
		// Needs at least two points; an empty or one-point list changes nothing, and if the last
		// point has no record only the scale step and helper reset take effect.
		if (points.size() > 1){
			MainScreenActivity activity = (MainScreenActivity)MainScreenActivity.appContext;
			activity.mainView.viewport.applyScaleStep();
			MapScaleHelper.getInstance().reset();
			OutdoorSurveyRecord lastRecord = getSurveyData((SurveyPoint)points.get(points.size() - 1));
			if (lastRecord != null){
				activity.mainView.viewport.setScale(lastRecord.scale);
				routePoints = new ArrayList();

				// Recreate the trail
				for (SurveyPoint p : (ArrayList<SurveyPoint>) points){
					OutdoorSurveyRecord pointRecord = getSurveyData(p);
					if (pointRecord == null){
						continue;
					}
					LatLng latLng = new LatLng(pointRecord.latitude, pointRecord.longitude);
					routePoints.add(latLng);
				}

				MapScaleHelper.getInstance().setCenter(new LatLng(lastRecord.centerLatitude, lastRecord.centerLongitude));

				LatLngBounds bounds = new LatLngBounds(new LatLng(lastRecord.southwestLatitude, lastRecord.southwestLongitude), new LatLng(lastRecord.northeastLatitude, lastRecord.northeastLongitude));
				// The recovery flag is raised before the camera moves; padding 0 puts the saved
				// corners at the view's edges.
				OutdoorSurveyFragment.getInstance().getMapView().setOnRecovery(true);
				OutdoorSurveyFragment.getInstance().getMapView().getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
			}

		}
	}

	OutdoorSurveyRecord getSurveyData(SurveyPoint sp){
		return (OutdoorSurveyRecord) dataByPoint.get(sp);
	}

	/**
	 * Each trail location goes to checkBoundary before the center is projected to screen pixels;
	 * the overlay is redrawn before that pixel point becomes the offset for updateScreenPosition.
	 */
	void refreshRouteOverlay(){
		if (routePoints != null){
			for (LatLng latLng : (List<LatLng>) routePoints){
				MapScaleHelper.getInstance().getCenterTracker().checkBoundary(latLng);
			}
		}
		Point p = new Point();

		p.x = OutdoorSurveyFragment.getInstance().getMapView().getMap().getProjection().toScreenLocation(MapScaleHelper.getInstance().getCenter()).x;
		p.y = OutdoorSurveyFragment.getInstance().getMapView().getMap().getProjection().toScreenLocation(MapScaleHelper.getInstance().getCenter()).y;

		OutdoorSurveyFragment.getInstance().getMapView().updateOverlay();

		OutdoorSurveyFragment.getInstance().getMapView().getUpdateGPSMapForSurveyData().updateScreenPosition(p);
	}


}
