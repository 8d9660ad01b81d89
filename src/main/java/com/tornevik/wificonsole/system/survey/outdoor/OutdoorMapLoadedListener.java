/*
 * Callback run when the Google map finishes loading; it only writes a debug log entry, and only
 * when the map view already has a map instance.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;

class OutdoorMapLoadedListener implements OnMapLoadedCallback {

	final GoogleMapView mapView;

	OutdoorMapLoadedListener(GoogleMapView mapView2) {
		mapView = mapView2;
	}

	@Override
	public void onMapLoaded() {
		if (null != mapView.getMap()) {
			Log.d("CheckMapLoaded", "isMapViewReady onMapLoaded()===true");
		}
	} // onMapLoaded()
} // class
