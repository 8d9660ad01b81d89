/*
 * Singleton holding the outdoor map's zoom limits and scale state: the last scale value, an anchor
 * coordinate and a boundary tracker. computeScaleRatio compares the current zoom's scale with the
 * stored one so the overlay can be rescaled by their ratio; reset restores the defaults.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapScaleHelper {
   private static MapScaleHelper instance;
   private float baseZoom;
   private Float metersPerPixel;
   private LatLng center;
   private OutdoorSurveyBoundary centerTracker;

   private MapScaleHelper() {
      this.reset();
   }

   static MapScaleHelper getInstance() {
      if (instance == null) {
         instance = new MapScaleHelper();
      }
      return instance;
   }

   /**
    * Both ends are inclusive, so 1.0 and 21.0 pass; clampZoom uses the same limits.
    */
   static boolean isZoomInRange(float zoom) {
      return zoom >= 1.0F && zoom <= 21.0F;
   }

   static float clampZoom(float zoom) {
      if (zoom > 21.0F) {
         return 21.0F;
      }
      if (zoom < 1.0F) {
         return 1.0F;
      }
      return zoom;
   }

   static String zoomRangeText() {
      return "(1.0 - 21.0)";
   }

   /**
    * Relative to zoom 19: zoom 19 gives 1, zoom 20 gives 2 and zoom 18 gives 0.5.
    */
   float scaleForZoom(float zoom) {
      return (float) Math.pow(2.0, zoom - 19.0F);
   }

   /**
    * The result scales with the cosine of latitude and halves with each zoom step; at zoom 19 it
    * is about 29.82 at latitude 0 and about 14.91 at latitude 60.
    */
   float metersPerPixelAt(float zoom, LatLng latLng) {
      double pixelSize = 1.5636788E7 * Math.cos(latLng.latitude * 3.1415927410125732 / 180.0)
            / Math.pow(2.0, zoom);
      return (float) pixelSize;
   }

   /**
    * On first use after reset the anchor becomes the north-west corner of the visible bounds, and
    * its screen point is written to topLeftOut. The ratio is the new scale over the stored one,
    * which is then replaced: after reset the stored value is 1, so zoom 20 gives 2 and a following
    * zoom 19 gives 0.5. Any exception returns -1.
    */
   float computeScaleRatio(GoogleMap gMap, PointF topLeftOut) {
      float ratio = -1.0f;
      try {
         if (this.center == null) {
            this.setCenterOnMap(
                  OutdoorSurveyBoundary.getNorthWest(gMap.getProjection().getVisibleRegion().latLngBounds), gMap);
         }
         float newMpp = this.scaleForZoom(gMap.getCameraPosition().zoom);
         Point anchor = gMap.getProjection().toScreenLocation(this.center);
         topLeftOut.x = (float) anchor.x;
         topLeftOut.y = (float) anchor.y;
         ratio = newMpp / this.metersPerPixel.floatValue();
         Log.d("Snapshot",
               "SnapShot1 boundmap SouthWest==" + gMap.getProjection().getVisibleRegion().latLngBounds.southwest
                     + "--NorthEaset" + gMap.getProjection().getVisibleRegion().latLngBounds.northeast);
         this.metersPerPixel = Float.valueOf(newMpp);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      return ratio;
   }

   void updateCenter(GoogleMap gMap) {
      this.setCenterOnMap(
            OutdoorSurveyBoundary.getNorthWest(gMap.getProjection().getVisibleRegion().latLngBounds), gMap);
   }

   void setCenter(LatLng newCenter) {
      this.center = newCenter;
   }

   /**
    * The map argument is not used.
    */
   void setCenterOnMap(LatLng newCenter, GoogleMap unused) {
      this.center = newCenter;
   }

   /**
    * After reset, computeScaleRatio picks a new anchor and compares against 1.
    */
   void reset() {
      this.metersPerPixel = Float.valueOf(1.0F);
      this.center = null;
      this.baseZoom = 19.0F;
      this.centerTracker = new OutdoorSurveyBoundary();
   }

   float getBaseZoom() {
      return this.baseZoom;
   }

   OutdoorSurveyBoundary getCenterTracker() {
      return this.centerTracker;
   }

   LatLng getCenter() {
      return this.center;
   }
}
