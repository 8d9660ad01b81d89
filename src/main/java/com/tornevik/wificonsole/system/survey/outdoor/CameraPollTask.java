/*
 * Runs on the map view's handler to detect when the camera has stopped: it compares the current
 * camera position with the one stored on the view, calls onCameraSettled when they match, and
 * otherwise stores the new position and runs again after 500 ms.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import com.google.android.gms.maps.model.CameraPosition;

class CameraPollTask implements Runnable {
   final GoogleMapView mapView;

   CameraPollTask(GoogleMapView owner) {
      this.mapView = owner;
   }

   @Override
   public void run() {
      // With no map nothing is rescheduled, so polling ends.
      if (this.mapView.getMap() != null) {
         CameraPosition current = null;
         try {
            current = this.mapView.getMap().getCameraPosition();
         } catch (Exception e) {
            e.printStackTrace();
         }
         try {
            if (current.equals(this.mapView.lastCameraPosition)) {
               this.mapView.onCameraSettled();
            } else {
               this.mapView.lastCameraPosition = current;
               this.mapView.handler.postDelayed(this.mapView.cameraPoll, 500L);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
}
