/*
 * Long-pressing an AP icon while the map is enabled passes its raw view id, n + 100, to
 * wifiData.onMarkerLongPressed and consumes the press; otherwise false leaves it unhandled.
 */
package com.tornevik.wificonsole.overlay;

import android.view.View;

class ApLongClickListener implements View.OnLongClickListener {
    final ApMarker owner;

    ApLongClickListener(ApMarker apMarker) {
        owner = apMarker;
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            if (ApMarker.activity.mainView.isMapEnabled()) {
                ApMarker.activity.wifiData.onMarkerLongPressed(view.getId());
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }
}
