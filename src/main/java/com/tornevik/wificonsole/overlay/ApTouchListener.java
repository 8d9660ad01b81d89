package com.tornevik.wificonsole.overlay;

import android.view.MotionEvent;
import android.view.View;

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
                // Only the press itself is reported, with coordinates relative to the icon.
                case MotionEvent.ACTION_DOWN:
                    ApMarker.activity.wifiData.onMarkerTouched(id, (int) event.getX(), (int) event.getY());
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
