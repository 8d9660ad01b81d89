package com.tornevik.wificonsole.overlay;

import android.view.MotionEvent;
import android.view.View;

import com.tornevik.wificonsole.library.HeatMapTouchListener;

class ApTouchListener implements View.OnTouchListener {
    final ApMarker owner;

    ApTouchListener(ApMarker apMarker) {
        owner = apMarker;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            int id = view.getId();
            int eventAction = event.getActionMasked();
            switch (eventAction) {
                // The press is reported with coordinates relative to the icon.
                case MotionEvent.ACTION_DOWN:
                    ApMarker.activity.wifiData.onMarkerTouched(id, (int) event.getX(), (int) event.getY());
                    break;
                // The icon keeps the gesture it took: the moves and the lift of a picked-up marker go on to
                // the map layout's listener, in map coordinates.
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    if (ApMarker.activity.wifiData.markerDragging) {
                        MotionEvent mapEvent = MotionEvent.obtain(event);
                        mapEvent.offsetLocation(view.getLeft(), view.getTop());
                        new HeatMapTouchListener(ApMarker.activity).onTouch(ApMarker.activity.mapLayout, mapEvent);
                        mapEvent.recycle();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }
        // Not consuming the touch lets the icon's click and long-click listeners still receive it.
        return false;
    }
}
