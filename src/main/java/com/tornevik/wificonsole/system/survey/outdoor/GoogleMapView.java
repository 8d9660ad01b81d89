/*
 * Extends the Maps MapView to keep the app's survey grid in step with the map camera. configureMap
 * sets the map type, gestures and listeners; onCameraMoved starts a 500 ms poll through
 * CameraPollTask, and once two reads match, onCameraSettled updates bounds and scale, runs the
 * actions flagged by requestSnapshot, requestGpsRecenter and setOnRecovery, and calls registered
 * listeners. Touches go first to the main view, and a press becomes a tracked map location once
 * the grid is ready.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.DeviceInfo;
import com.tornevik.wificonsole.util.ProgressManager;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.util.ArrayList;

public class GoogleMapView extends MapView
{

   MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;
   Handler handler;
   Runnable cameraPoll;
   /**
    * Camera position from the previous poll; CameraPollTask compares against it to decide that the
    * camera has stopped.
    */
   CameraPosition lastCameraPosition;
   /**
    * Read in processPendingActions to take a snapshot when the camera next settles.
    */
   boolean snapshotPending;

   private OutdoorSurveyMapper retrieveOutdoorSurveyData; // access point survey mapper object
   private OutdoorCameraController updateGpsMapForSurveyData; // GPS handler object
   private ArrayList listeners; // list of processes waiting for an update
   boolean refreshPending; // set when a refresh was requested
   /**
    * Consumed on the next settle, then cleared.
    */
   private boolean gpsRecenterPending; // refresh the GPS survey data once the camera settles
   /**
    * Suppresses the overlay update during a settle and triggers the recovery steps there.
    */
   private boolean recovering; // true while a survey is being recovered
   private ProgressManager waitDialog; // shown while waiting for a GPS fix

   /**
    * initialize runs before the handler and poll task are created, so it must not use them.
    */
   public GoogleMapView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      this.initialize();
      this.handler = new Handler();
      this.cameraPoll = new CameraPollTask(this);
   }

   /**
    * Each setting sits in its own try block so a failure in one still lets the later settings and
    * listeners be applied.
    */
   private void configureMap() {
      try {
         this.getMap().setMapType(GoogleMap.MAP_TYPE_HYBRID);
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         this.getMap().getUiSettings().setRotateGesturesEnabled(false);
         this.getMap().getUiSettings().setTiltGesturesEnabled(false);
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         this.getMap().setBuildingsEnabled(false);
         this.getMap().setIndoorEnabled(false);
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         this.getMap().setOnMapClickListener(new OutdoorMapClickListener(this));
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         this.getMap().setOnCameraChangeListener(new OutdoorCameraChangeListener(this));
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         this.getMap().setOnMapLoadedCallback(new OutdoorMapLoadedListener(this));
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         this.getMap().setOnMarkerClickListener(new OutdoorMarkerClickListener(this));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * An out-of-range zoom shows a warning and starts no poll. Otherwise the pending poll is
    * removed before a new one is posted, so repeated camera changes keep a single poll 500 ms
    * behind the latest move.
    */
   final void onCameraMoved() {
      if (!MapScaleHelper.isZoomInRange(this.getMap().getCameraPosition().zoom)) {
         this.showZoomWarning();
      } else {
         this.lastCameraPosition = this.getMap().getCameraPosition();
         this.handler.removeCallbacks(this.cameraPoll);
         this.handler.postDelayed(this.cameraPoll, 500L);
      }
   }

   /**
    * Removing the callback stops a poll that is still queued. Bounds and scale are saved only
    * while the center tracker reports initialized, which lockTarget marks on the first GPS fix,
    * and the GPS wait dialog closes once a target exists.
    */
   final void onCameraSettled() {
      this.handler.removeCallbacks(this.cameraPoll);
      if (MapScaleHelper.getInstance().getCenterTracker().isInitialized()) {
         MapScaleHelper.getInstance().getCenterTracker().setBounds(
               OutdoorSurveyFragment.getInstance().getMapView().getMap().getProjection().getVisibleRegion().latLngBounds);
         this.saveZoom();
      }
      if (OutdoorLocationState.getInstance().hasTarget() && this.waitDialog != null) {
         this.waitDialog.advance();
         this.waitDialog = null;
      }
      this.processPendingActions();
      this.notifyListeners();
   }

   /**
    * The overlay is rescaled first unless a recovery is running; then the GPS recenter, snapshot
    * and recovery steps run. During recovery the camera target becomes the new target location,
    * the wait dialog is closed and the route overlay is redrawn.
    */
   private void processPendingActions() {
      if (!this.recovering) {
         this.updateOverlay();
      }
      if (this.gpsRecenterPending) {
         this.gpsRecenterPending = false;
         OutdoorSurveyFragment.getInstance().getMapView().getUpdateGPSMapForSurveyData().refreshSurvey(new Point(0, 0));
      }
      if (this.snapshotPending) {
         this.takeSnapshot();
      }
      if (this.recovering) {
         this.recovering = false;
         try {
            OutdoorLocationState.getInstance().setTargetLocation(this.getMap().getCameraPosition().target);
            if (this.waitDialog != null) {
               this.waitDialog.advance();
               this.waitDialog = null;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
         OutdoorSurveyFragment.getInstance().getMapView().getRetrieveOutdoorSurveyData().refreshRouteOverlay();
      }
   }

   private void takeSnapshot() {
      if (OutdoorSurveyFragment.getInstance().getMapView().getMap() != null) {
         OutdoorSnapshotListener listener = new OutdoorSnapshotListener(this);
         this.getMap().snapshot(listener);
      }
   }

   /**
    * Both branches refresh all GPS data. When the camera lies outside the tracked bounds the
    * snapshot is deferred to the next camera settle through the flag; otherwise it is taken
    * straight away.
    */
   private void updateGps() {
      if (OutdoorSurveyFragment.getInstance().getMapView().getUpdateGPSMapForSurveyData().isCameraOutsideBounds()) {
         this.requestSnapshot();
         OutdoorSurveyFragment.getInstance().getMapView().getUpdateGPSMapForSurveyData().refreshAll();
      } else {
         OutdoorSurveyFragment.getInstance().getMapView().getUpdateGPSMapForSurveyData().refreshAll();
         this.takeSnapshot();
      }
   }

   /**
    * Shows a dialog naming the allowed range and the current zoom; its button listener receives
    * that zoom value.
    */
   private void showZoomWarning()
   {
      // get the current google mapview zoom level
      float zoomLevel = this.getMap().getCameraPosition().zoom;
      String message;

      if ((this.getMap() != null) && (!MapScaleHelper.isZoomInRange(zoomLevel)))
      {
         message = "The zoom level is out of range " + MapScaleHelper.zoomRangeText() + " : " + zoomLevel;

         // show the warning
         new AlertDialog.Builder(this.activity)
            .setMessage(message)
            .setNeutralButton("Ok", new OutdoorZoomDialogListener(this, zoomLevel))
            .create()
            .show();
      }      
   }
   
   private void requestSnapshot() {
      this.snapshotPending = true;
   }

   private void requestRefresh() {
      this.refreshPending = true;
   }

   /**
    * Converts the current zoom and the visible region's center into meters per pixel and passes a
    * hundredfold value to the viewport. For example, zoom 19 at latitude 0 gives about 29.82, so
    * the scale becomes about 2982. Exceptions are printed and the scale is left unchanged.
    */
   private void saveZoom()
   {
      if (OutdoorSurveyFragment.getInstance().getMapView().getMap() != null)
      {
         CameraPosition cameraPosition;
         try
         {
            cameraPosition = OutdoorSurveyFragment.getInstance().getMapView().getMap().getCameraPosition();
            MapScaleHelper scaleHelper =  MapScaleHelper.getInstance();
            LatLngBounds visibleRegion = OutdoorSurveyFragment.getInstance().getMapView().getMap().getProjection().getVisibleRegion().latLngBounds;

            float mpp = scaleHelper.metersPerPixelAt(cameraPosition.zoom,  visibleRegion.getCenter());
            activity.mainView.viewport.setScale(mpp * 100f);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }      
   }

   // call the objects interested in the update
   private void notifyListeners()
   {
      // Copying under the lock lets callbacks add listeners without disturbing the loop; if no
      // listener was ever added, nothing is called.
      ArrayList clonedListeners;

      // make a thread safe copy of the listeners
      synchronized(this)
      {
         if (this.listeners == null)
            return;
         clonedListeners = (ArrayList) this.listeners.clone();
      }

      // notify all listeners in the copy of the list
      for(int i = 0; i < clonedListeners.size(); i++)
      {
         OutdoorUpdateCallback c = (OutdoorUpdateCallback)clonedListeners.get(i);
         c.onUpdate();
      }
   }

   /**
    * Example: a zoom of 23 is clamped to 21, MapScaleHelper is reset so its anchor and scale start
    * over, and the camera moves to zoom 21; a zoom already in range changes nothing.
    */
   final void setValidMapZoom(float currentZoomLevel)
   {
      // make sure that the zoom level is within the acceptable limits      
      float newZoomLevel = MapScaleHelper.clampZoom(currentZoomLevel);      

      // adjust the zoom 
      if (newZoomLevel != currentZoomLevel) 
      {
         MapScaleHelper.getInstance().reset();
         this.getMap().moveCamera(CameraUpdateFactory.zoomTo(newZoomLevel));
      }       
   }

   // initialize global variables
   void initialize() {
      this.snapshotPending = false;
      this.refreshPending = false;
      this.gpsRecenterPending = false;
      this.recovering = false;
      this.retrieveOutdoorSurveyData = new OutdoorSurveyMapper(this.activity);
      this.updateGpsMapForSurveyData = new OutdoorCameraController(this.activity);
   }

   // Used to add an update listener to the listener's container
   synchronized void addListener(OutdoorUpdateCallback updater) {
      // Creates the list on first use and ignores a callback already registered, so each is
      // notified once per settle.
      if (this.listeners == null)
         this.listeners = new ArrayList();
      if (!this.listeners.contains(updater))
         this.listeners.add(updater);
   }

   /**
    * Centers on the locked target at the base zoom, or on OutdoorLocationState's fixed fallback
    * when none exists. The wait dialog is created once and shown only while no target is locked;
    * onCameraSettled or recovery advances and clears it.
    */
   void moveToCurrentLocation() {
      try {
         this.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(
               OutdoorLocationState.getInstance().getTargetLatLng(), MapScaleHelper.getInstance().getBaseZoom()));
      } catch (Exception e) {
         e.printStackTrace();
      }
      if (this.waitDialog == null)
         this.waitDialog = new ProgressManager(this.activity, "Waiting for GPS fix of the current location...");
      if (!OutdoorLocationState.getInstance().hasTarget())
         this.waitDialog.showMessage();
   }

   /**
    * Configures the map, passes the device view size to the main view and then sets the initial
    * scale, so it needs the map to be available.
    */
   void onMapReady() {
      this.configureMap();

      int mapWidth = DeviceInfo.getInstance().getViewWidth();
      int mapHeight = DeviceInfo.getInstance().getContentHeight();

      this.activity.mainView.notifySizeChanged(mapWidth, mapHeight);
      this.saveZoom();
   }

   /**
    * computeScaleRatio returns -1 on failure, so only a positive ratio and its anchor point reach
    * ConfigLoader.
    */
   void updateOverlay() {
      PointF topLeftPixel = new PointF();
      float newScale = MapScaleHelper.getInstance().computeScaleRatio(
            OutdoorSurveyFragment.getInstance().getMapView().getMap(), topLeftPixel);
      if (newScale > 0.0F)
         ConfigLoader.getInstance().applyScale(topLeftPixel, newScale);
   }

   void markSurveyReady() {
      this.requestRefresh();
      this.updateGps();
   }

   /**
    * GPS data is refreshed before the map is hidden.
    */
   void hideMap() {
      this.updateGps();
      this.setVisibility(View.INVISIBLE);
   }

   void showMap() {
      this.setVisibility(View.VISIBLE);
   }

   OutdoorSurveyMapper getRetrieveOutdoorSurveyData() {
      return this.retrieveOutdoorSurveyData;
   }

   OutdoorCameraController getUpdateGPSMapForSurveyData() {
      return this.updateGpsMapForSurveyData;
   }

   void requestGpsRecenter() {
      this.gpsRecenterPending = true;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev)
   {
      // Only a press is inspected here; every other action goes to MapView's own handling.
      if ((ev.getAction() == MotionEvent.ACTION_DOWN) &&
            (this.activity.mainView != null))
      {
         // are the grid's parameters ready?
         boolean initialized = this.activity.mainView.isMapReady();

         // initialized was read before handleTouch, so the branch below uses the state from before
         // this touch.
         this.activity.mainView.handleTouch(ev);

         // the touch is consumed while selection is active
         if (this.activity.wifiData.scanView.isSurveyRunning())
            return true;

         // no forwarding is needed, but we need to track the boundary
         // so let's convert the click point from screen to latlng point
         // and record location
         if (initialized)
         {
            // When the grid is ready, the press is converted to a map coordinate, checked against
            // the survey boundary and stored as the last location, then intercepted.
            Point touch = new Point((int)ev.getX(), (int)ev.getY());
            LatLng latLng = this.getMap().getProjection().fromScreenLocation(touch);

            // keep track of the position
            MapScaleHelper.getInstance().getCenterTracker().checkBoundary(latLng);
            this.retrieveOutdoorSurveyData.setLastLocation(latLng);

            return true;
         }
      }

      boolean result = super.onInterceptTouchEvent(ev);

      return result;
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev)
   {
      // Lifting the finger stops any running camera animation; returning false leaves the event
      // unconsumed.
      if(ev.getAction()==MotionEvent.ACTION_UP)
      {
         Log.d("AcmeMapView", "AcmeMapView be Touched");
         getMap().stopAnimation(); // cancel move to point
      }
      return false;
   }

   void setOnRecovery(boolean b) {
      this.recovering = b;
   }

   @Override
   public String toString()
   {
      return	"AcmeMapView [CameraPosition=" + this.getMap().getCameraPosition() +
            ", VisibleRegion=" + this.getMap().getProjection().getVisibleRegion().latLngBounds + 
            ", Zoom=" + this.getMap().getCameraPosition().zoom + "]";
   }
}
