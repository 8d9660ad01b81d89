/*
 * Singleton map screen that hosts the outdoor Google map survey and connects the main activity to
 * GoogleMapView. onCreateView inflates the map layout, looks up the map view and starts GPS
 * updates to a GpsLocationListener, then prepares the map and moves it to the current location.
 * onDestroy, onLowMemory, onResume and onSaveInstanceState pass those events on to the map view.
 * startSurvey and showFragment change survey state and place the instance into the activity's
 * layout, while stopSurvey resets the shared location and scale singletons and recenters the map.
 * The survey data calls delegate to the map view's outdoor survey data object, so they need
 * onCreateView to have run first.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.a.at;
import android.support.v4.a.s;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.survey.SurveyConfigDialog;
import com.tornevik.wificonsole.system.survey.SurveyPoint;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OutdoorSurveyFragment extends s implements
        android.support.v4.a.c {

    /**
     * Created lazily by getInstance; other classes in the package reach the map view and the
     * location through this shared instance, and showSurvey acts only once it exists.
     */
    private static OutdoorSurveyFragment instance = null;

    public static OutdoorSurveyFragment getInstance() {
        if (instance == null) {
            instance = new OutdoorSurveyFragment();
        }
        return instance;
    }

    private boolean savedMapState;
    private GoogleMapView mapView;
    private LocationManager locationManager;
    private GpsLocationListener locationListener;
    /**
     * Used with a minimum time of 0 in onCreateView, so GPS updates depend only on this distance.
     */
    private int minDistance = 3; // Minimum distance to notify update in meters
    /**
     * Read from the static app context at construction; startSurvey and onResume read the same
     * static field again.
     */
    private MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;

    private boolean surveyRunning = false;

    /**
     * Constructor
     */
    public OutdoorSurveyFragment() {
    } // OutdoorSurveyFragment()

    /**
     * The function checks if the Google Play Services are installed.
     *
     * @param mainScreenActivity the main screen activity context
     */
    public static boolean checkPlayServices(MainScreenActivity mainScreenActivity) {
        // Returns true only when Play Services report SUCCESS. On any other code, the platform
        // error dialog is shown when the error is user-resolvable, and the package's own dialog
        // otherwise. In both failure cases the survey config is switched to indoor. An exception
        // returns false.
        boolean result = false;

        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int resultCode = googleAPI.isGooglePlayServicesAvailable(mainScreenActivity);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(resultCode)) {
                    googleAPI.getErrorDialog(mainScreenActivity, resultCode, 9000)
                            .show();
                } else {
                    new OutdoorGoogleServicesDialog(mainScreenActivity, "Updataing Google Player Services",
                            "This device is not supported by Google Player Service").show();
                }

                SurveyConfigDialog cm = SurveyConfigDialog.getInstance();
                cm.setIndoorChecked();
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean showSurvey() {
        boolean result = false;
        // Does not create the instance: when getInstance has never run, nothing is shown and the
        // result is false.
        if (null != instance) {
            instance.showFragment();
            result = true;
        }
        return result;
    }

    /**
     * With status true, the current map flag is saved and the map forced on, then stopSurvey
     * resets and recenters, and the config is stored only if that returns true. With false, the
     * saved map flag is restored and the config cleared. Wi-Fi scanning is switched on in both
     * cases, and any exception yields false.
     */
    private boolean toggleSurvey(boolean status) {
        boolean result = false;

        try {
            setMapState(status);
            activity.setWifiScanning(true);

            if (!status) {
                ConfigLoader.clearConfig();
                surveyRunning = true;
                result = true;
            } else {
                try {
                    if (stopSurvey()) {
                        ConfigLoader.storeConfig();
                        surveyRunning = true;
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    } // toggleSurvey()

    /**
     * The function sets the display state for all elements on the main screen. If the parameter state is set to TRUE the map
     * will be displayed. If the state is set to FALSE the state before the map was first displayed will be set.
     *
     * @param state specify the map state
     */
    private void setMapState(boolean state) {
        // The old flag must be captured before the map is forced on, or a later restore would
        // always re-enable it; a restore with no earlier save applies the field's default of
        // false.
        if (state) {
            savedMapState = activity.mainView.isMapEnabled();
            activity.mainView.setMapEnabled(true);
        } else {
            activity.mainView.setMapEnabled(savedMapState);
        }
    } // setMapState()

    private boolean isReady() {
        boolean result = true;

        return result;
    }

    private void showFragment() {
        // Survey state is switched off (config cleared, map flag restored) before the instance is
        // passed to the activity's transaction calls.
        toggleSurvey(false);
        at fragmentManager = activity.f().a();
        fragmentManager.a(this);
        fragmentManager.a();
    }

    /**
     * Falls back to a fixed location when GPS has no last fix, so this path returns null only when
     * an exception is caught. For example, a null locationManager before onCreateView throws here
     * and yields null.
     */
    private Location getLastLocation() {
        Location location = null;

        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (null == location) {
                location = new Location("dummyprovider");
                location.setLongitude(151.206);
                location.setLatitude(-33.867);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }

    public SurveyPoint retrieveSurvey(SurveyPoint sp) {
        SurveyPoint result = null;

        try {
            // Returns null when the map view is not created yet or recording throws.
            result = mapView.getRetrieveOutdoorSurveyData().recordSurvey(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void storeSurvey(SurveyPoint sp, String[] surveyData) {
        mapView.getRetrieveOutdoorSurveyData().loadSurveyData(sp, surveyData);
    }

    public void storeSurveyList(ArrayList surveyList) {
        mapView.getRetrieveOutdoorSurveyData().restoreRoute(surveyList);
    }

    public void setUpdateGpsMap(boolean status) {
        mapView.getUpdateGPSMapForSurveyData().refreshCamera(status);
    }

    public boolean matchesTag(String[] fields) {
        boolean result = false;

        try {
            // True when the second field contains the outdoor mapper label; a one-element array or
            // a null entry throws, and the exception is swallowed to give false.
            result = (fields[1].contains(OutdoorSurveyMapper.label));
        } catch (Exception e) {
        }

        return result;
    }

    public String describeSurvey(SurveyPoint sp) {
        // Unlike retrieveSurvey, nothing is caught here, so a missing map view or missing survey
        // data throws to the caller.
        return mapView.getRetrieveOutdoorSurveyData().getSurveyData(sp).toDelimitedString();
    }

    public void startSurvey() {
        // The activity is read again from the static context before toggling; the instance is then
        // placed in the container identified by relativelayoutImageView.
        activity = (MainScreenActivity) MainScreenActivity.appContext;
        toggleSurvey(true);

        if (isReady()) {
            try {
                at fragmentManager = activity.f().a();
                fragmentManager.a(ResourceIds.relativelayoutImageView, this);
                fragmentManager.a();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    Location getLocation() {
        return getLastLocation();
    }

    Point getScreenPoint() {
        // Projects the last or fallback location through the map's current projection, so it needs
        // a created map view that holds a map.
        return OutdoorSurveyBoundary.locationToScreenPoint(getLocation(), getMapView().getMap());
    }

    GoogleMapView getMapView() {
        return mapView;
    }

    MainScreenActivity getHostActivity() {
        return activity;
    }

    public boolean stopSurvey() {
        boolean result = false;

        // Both shared singletons are reset even when no map view exists yet. The result is true
        // only if the map view exists and both onMapReady and moveToCurrentLocation finish without
        // throwing.
        OutdoorLocationState.getInstance().reset();
        MapScaleHelper.getInstance().reset();

        if (null != mapView) {
            try {
                mapView.onMapReady();
                try {
                    mapView.moveToCurrentLocation();
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public void clearSurvey() {
        mapView.getRetrieveOutdoorSurveyData().reset();
    }

    public String createBackupName() {
        // The timestamp pattern gives month, day, year, hour, minute and then milliseconds, joined
        // after "backup_" and the outdoor label.
        SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyHHmmSSS");
        String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
        return "backup_" + OutdoorSurveyMapper.label + "_" + currentDateandTime;
    }

    public void startLocationSurvey() {
        // Each call builds a fresh OutdoorLocationSurvey, whose constructor registers it with the
        // map view, and then starts it.
        new OutdoorLocationSurvey(activity).startSurvey();
    }

    public void restoreHeatMap() {
        MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;
        // Acts only when scan results are pending: it resets the heat map matrix, loads the stored
        // heat map data for the outdoor map and marks the heat map as not valid.
        if (!activity.wifiData.pendingResults.isEmpty()) {
            surveyRunning = false;
            activity.wifiData.heatmapView.resetMatrix();
            activity.wifiData.heatmapView.setHeatMapForOutdoorMap(ConfigLoader.getHeatMapData());
            activity.wifiData.heatmapView.setHeatMapValid(false);
        }
    } // restoreHeatMap()

    public void pauseMap() {
        mapView.markSurveyReady();
    } // pauseMap()

    public void resumeMap() {
        mapView.hideMap();
    } // resumeMap()

    public void destroyMap() {
        mapView.showMap();
    } // destroyMap()

    /*
     *
     * Overridden
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This local shadows the field; the returned value is the inflated layout, or null if
        // inflation throws.
        View mapView = null;

        try {
            mapView = inflater.inflate(LayoutResources.wificonsole_outdoor_mapview, container, false);
            try {
                this.mapView = (GoogleMapView) mapView.findViewById(ResourceIds.mapview);
                try {
                    this.mapView.onCreate(savedInstanceState);
                    try {
                        // Each nested step runs only if the previous one succeeded. A failure
                        // skips the later steps but still returns the layout, and an exception
                        // from onMapReady is swallowed without a trace, which also skips
                        // moveToCurrentLocation.
                        locationListener = new GpsLocationListener(OutdoorSurveyFragment.this);
                        try {
                            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                            try {
                                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, minDistance,
                                        locationListener);
                                try {
                                    OutdoorSurveyFragment.this.mapView.onMapReady();
                                    try {
                                        OutdoorSurveyFragment.this.mapView.moveToCurrentLocation();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    // Do nothing
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requires onCreateView to have set locationManager and mapView; otherwise these calls
        // throw.
        locationManager.removeUpdates(locationListener);
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001: {
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
            }
        }
    }

    @Override
    public void onResume() {
        activity = (MainScreenActivity) MainScreenActivity.appContext;
        // The map view gets its resume event before onMapReady runs again, and both happen before
        // the superclass resume.
        mapView.onResume();
        mapView.onMapReady();
        super.onResume();
    } // onResume()

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view add its own state to the bundle that onCreateView later passes to its
        // onCreate.
        mapView.onSaveInstanceState(outState);
    } // onSaveInstanceState()
} // class
