/*
 * Routes heat-map touches to marker dragging, acting only while wifiData.markerDragging is set.
 * Each move drags the marker to the touch point. A lift ends the drag and marks the heat map not
 * valid.
 */
package com.tornevik.wificonsole.library;

import android.view.MotionEvent;
import android.view.View;

import com.tornevik.wificonsole.system.MapModeState;

public class HeatMapTouchListener implements View.OnTouchListener {

public HeatMapTouchListener(MainScreenActivity activity2) {
        activity = activity2;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // handle touch events here
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (activity.wifiData.markerDragging) {
                    activity.wifiData.dragMarkerTo(
                        event.getX(),
                        event.getY()
                    );
                    // Turns on panning in the shared MapModeState on every drag move.
                    MapModeState.getInstance().setPanEnabled( true );
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activity.wifiData.markerDragging) {
                    activity.wifiData.heatmapView.setHeatMapValid(false);
                    activity.wifiData.markerDragging=false;
                }
                break;
            
        }
        // Returning true consumes every event, including the initial down, so this view keeps
        // receiving the move and up events that follow.
        return true;
    }


    final MainScreenActivity activity;
}
