/*
 * Intercepts marker taps on the Google map; returning true marks each tap as handled, so the map's
 * default marker-click behavior does not run.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.Marker;

class OutdoorMarkerClickListener implements OnMarkerClickListener {

	final GoogleMapView mapView;

	OutdoorMarkerClickListener(GoogleMapView mapView2) {
		mapView = mapView2;
	} // OutdoorMarkerClickListener()

	@Override
	public boolean onMarkerClick(Marker marker) {
		return true;
	}
}
