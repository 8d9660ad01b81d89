/*
 * Receives GPS updates for the outdoor survey map. Each new location is stored in
 * OutdoorLocationState, and the first valid fix becomes the locked target, which enables the
 * my-location layer and moves the camera there at the base zoom. Disabling the provider shows a
 * toast and opens the system location settings.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.tornevik.wificonsole.library.MainScreenActivity;

class GpsLocationListener implements LocationListener
{

   private OutdoorSurveyFragment mapFragment;

   GpsLocationListener(OutdoorSurveyFragment fragment) {
      this.mapFragment = fragment;
   }

   /**
    * lockTarget returns true only for the first valid fix while no target exists, so later fixes
    * update the state without moving the camera.
    */
   private void moveToFirstFix(Location location) {
      if (OutdoorLocationState.getInstance().lockTarget()) {
         this.mapFragment.getMapView().getMap().setMyLocationEnabled(true);
         this.mapFragment.getMapView().getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(
               OutdoorLocationState.getInstance().toLatLng(), MapScaleHelper.getInstance().getBaseZoom()));
         Log.d("AcmeMap", "AcmeMap firstMap done");
      }
   }

   /**
    * When both android.support.v4.b.a.a calls return 0 for the fine and coarse location
    * permissions and a valid fix is stored, it calls getMap and discards the result.
    */
   void ensureLocationPermission() {
      if (android.support.v4.b.a.a(this.mapFragment.getHostActivity(), "android.permission.ACCESS_FINE_LOCATION") == 0
            && android.support.v4.b.a.a(this.mapFragment.getHostActivity(), "android.permission.ACCESS_COARSE_LOCATION") == 0
            && OutdoorLocationState.getInstance().hasValidLocation()) {
         this.mapFragment.getMapView().getMap();
      }
   }

   @Override
   public void onLocationChanged(Location location) {
      // The location is stored first because moveToFirstFix asks lockTarget to read it.
      OutdoorLocationState.getInstance().updateLocation(location);
      this.ensureLocationPermission();
      this.moveToFirstFix(location);
   }

   @Override
   public void onProviderDisabled(String provider) {
      MainScreenActivity.showToast(this.mapFragment.getHostActivity().getBaseContext(),
            "Gps Disabled", Toast.LENGTH_SHORT);
      this.mapFragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
   }

   @Override
   public void onProviderEnabled(String provider) {
      MainScreenActivity.showToast(this.mapFragment.getHostActivity().getBaseContext(),
            "Gps Enabled", Toast.LENGTH_SHORT);
      Log.d("AcmeMap", "AcmeMap onProviderEnabled location=" + this.mapFragment.getLocation());
   }

   @Override
   public void onStatusChanged(String provider, int status, Bundle extras) {
   }

}
