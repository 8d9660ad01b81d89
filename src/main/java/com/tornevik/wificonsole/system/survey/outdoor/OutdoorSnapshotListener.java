/*
 * Receives bitmaps of the Google map snapshot and passes them to the main view. When the map view
 * has a refresh pending, the bitmap is saved as a PNG in the CSV folder and the floor image is
 * loaded from that file. Otherwise the bitmap is set directly as the floor bitmap. In both cases
 * the map view's snapshotPending flag is cleared afterwards, even when handling throws.
 */
package com.tornevik.wificonsole.system.survey.outdoor;

import android.graphics.Bitmap;
import android.text.format.DateFormat;

import com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.ProgressManager;
import com.tornevik.wificonsole.util.capture.CssSnapshotHolder;

import java.io.File;
import java.util.Date;

class OutdoorSnapshotListener implements SnapshotReadyCallback {

    final GoogleMapView mapView;
    /**
     * Last bitmap received; null until the first snapshot arrives.
     */
    Bitmap snapshot;

    OutdoorSnapshotListener(GoogleMapView mapView2) {
        this.mapView = mapView2;
        this.snapshot = null;
    } // OutdoorSnapshotListener()

    private boolean saveSnapshot(Bitmap bitmap) {
        ProgressManager pm = new ProgressManager(mapView.activity,
                "Saving snapshot of the Google map...");
        pm.showMessage();

        // The name puts the time of day before the date, so names sort by time within a day but
        // not across days; the suffix marks outdoor captures.
        String snapshotFileName = ((String) DateFormat.format("kkmmss", new Date())) + "_"
                + ((String) DateFormat.format("MMddyyyy", new Date())) + "_" + "WTOUTDOOR";
        String snapshotFilePath = MainScreenActivity.csvFolderPath + File.separator + snapshotFileName
                + ".png";

        boolean result = false;

        result = new CssSnapshotHolder().save(bitmap, snapshotFilePath);
        pm.advance();

        // The floor is reloaded from the file only when the save reports success; a failed save
        // leaves the current floor unchanged.
        if (result) {
            mapView.activity.mainView.loadFloor(snapshotFilePath);
        }

        return result;
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        snapshot = bitmap;

        try {
            if (mapView.refreshPending) {
                saveSnapshot(snapshot);
                // Cleared only after saveSnapshot returns; if it throws, the flag stays set and
                // the next snapshot tries to save again.
                mapView.refreshPending = false;
            } else {
                mapView.activity.mainView.setFloorBitmap(snapshot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept outside the try block so the pending flag is released even when saving or setting
        // the bitmap fails.
        mapView.snapshotPending = false;
    } // onSnapshotReady()
} // class
