/*
 * Singleton holding the last valid GPS fix, the time it arrived and a target location. The target
 * is locked from the first fix by lockTarget or set from the camera during recovery, and
 * GoogleMapView and GpsLocationListener read it to place the camera.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;

class OutdoorLocationState {
   private static OutdoorLocationState instance;
   private String timeStamp = "";
   private Location targetLocation;
   private boolean centered;
   private Location lastLocation;

   private OutdoorLocationState() {
      this.reset();
   }

   static OutdoorLocationState getInstance() {
      if (instance == null)
         instance = new OutdoorLocationState();
      return instance;
   }

   /**
    * Rejected fixes leave the previous location and timestamp in place.
    */
   void updateLocation(Location location) {
      if (this.isValidLocation(location)) {
         this.timeStamp = new SimpleDateFormat("HH:mm:ss").format(new Date());
         this.lastLocation = location;
         this.setCentered(true);
      }
   }

   void setTargetLocation(LatLng position) {
      Location loc = new Location("");
      loc.setLatitude(position.latitude);
      loc.setLongitude(position.longitude);
      this.targetLocation = loc;
   }

   void setCentered(boolean centered) {
      this.centered = centered;
   }

   void reset() {
      this.centered = false;
      this.timeStamp = "";
      this.targetLocation = null;
      this.lastLocation = null;
   }

   /**
    * Only a null location or one at exactly 0 latitude and 0 longitude is rejected; a single zero
    * coordinate passes.
    */
   boolean isValidLocation(Location location) {
      return location != null && (location.getLatitude() != 0.0 || location.getLongitude() != 0.0);
   }

   boolean hasValidLocation() {
      return this.isValidLocation(this.lastLocation);
   }

   double getLatitude() {
      return this.lastLocation == null ? 0.0 : this.lastLocation.getLatitude();
   }

   double getLongitude() {
      return this.lastLocation == null ? 0.0 : this.lastLocation.getLongitude();
   }

   /**
    * Needs a stored fix; with none, lastLocation is null and the call throws.
    */
   LatLng toLatLng() {
      return new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude());
   }

   /**
    * Returns true once: with no target and a valid fix, the fix becomes the target and
    * MapScaleHelper is reset with its tracker marked initialized; later calls return false until
    * reset clears the target.
    */
   boolean lockTarget() {
      if (this.targetLocation == null && this.hasValidLocation()) {
         this.targetLocation = this.lastLocation;
         MapScaleHelper.getInstance().reset();
         MapScaleHelper.getInstance().getCenterTracker().markInitialized();
         return true;
      }
      return false;
   }

   boolean hasTarget() {
      return this.targetLocation != null;
   }

   /**
    * Falls back to fixed coordinates when no target is set, so callers always get a position.
    */
   LatLng getTargetLatLng() {
      if (this.targetLocation == null)
         return new LatLng(-33.867, 151.206);
      return new LatLng(this.targetLocation.getLatitude(), this.targetLocation.getLongitude());
   }
}
