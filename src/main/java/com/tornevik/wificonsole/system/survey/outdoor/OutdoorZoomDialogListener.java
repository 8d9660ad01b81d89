/*
 * Dialog button handler that closes the dialog and then applies the zoom value captured at
 * construction through the map view's setValidMapZoom; the clicked button index is ignored, so
 * every button using this listener does the same.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.content.DialogInterface;

class OutdoorZoomDialogListener implements DialogInterface.OnClickListener {

    private final float zoom;
    final GoogleMapView mapView;

    OutdoorZoomDialogListener(GoogleMapView mapView, float zoom) {
        this.mapView = mapView;
        this.zoom = zoom;
    } //OutdoorZoomDialogListener()

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
        mapView.setValidMapZoom(zoom);
    } //onClick()

} // class
