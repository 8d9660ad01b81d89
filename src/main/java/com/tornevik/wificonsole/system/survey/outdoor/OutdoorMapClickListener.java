/*
 * Handles taps on the Google map: shows a short toast with the tapped latitude and longitude
 * joined by a colon, and adds a marker at the tapped point. The marker title is built from
 * OutdoorLocationState's stored coordinates, not from the tapped point.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tornevik.wificonsole.library.MainScreenActivity;

class OutdoorMapClickListener implements OnMapClickListener {

	final GoogleMapView mapView;

	OutdoorMapClickListener(GoogleMapView mapView2) {
		mapView = mapView2;
	} // OutdoorMapClickListener()

	@Override
	public void onMapClick(LatLng ll) {
		Context context = mapView.activity.getBaseContext();
		MainScreenActivity.showToast(context, ll.latitude + ":" + ll.longitude, Toast.LENGTH_SHORT);
		mapView.getMap().addMarker(
				new MarkerOptions().position(ll).title(OutdoorLocationState.getInstance().getLatitude() + ", "
						+ OutdoorLocationState.getInstance().getLongitude()));
	}

}
