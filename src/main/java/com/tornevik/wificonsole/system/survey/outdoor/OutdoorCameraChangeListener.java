/*
 * Forwards each Google Map camera change to the owning GoogleMapView by calling its onCameraMoved
 * hook, so the view can react to pans and zooms.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.model.CameraPosition;

class OutdoorCameraChangeListener implements OnCameraChangeListener {

    final GoogleMapView mapView;

    OutdoorCameraChangeListener(GoogleMapView googleMapView) {
        this.mapView = googleMapView;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        mapView.onCameraMoved();
    } // onCameraChange

}
