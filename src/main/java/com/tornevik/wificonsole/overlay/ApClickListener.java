/*
 * Opens ApInfoDialog for a tapped AP icon, passing the scan result and the marker found at that
 * icon's index in the activity's wifi data.
 */
package com.tornevik.wificonsole.overlay;

import android.view.View;

import com.tornevik.wificonsole.dialogs.ApInfoDialog;
import com.tornevik.wificonsole.system.scan.WifiAp;

class ApClickListener implements View.OnClickListener {
    final ApMarker owner;

    ApClickListener(ApMarker apMarker) {
        owner = apMarker;
    }

    @Override
    public void onClick(View view) {
        try {
            // placeViews gives icons the id n + 100, so id 105 maps to index 5.
            int apIndex = view.getId() - 100;
            new ApInfoDialog(ApMarker.activity).showApInfo(view, (WifiAp) ApMarker.activity.wifiData.mapResults.get(apIndex), (ApMarker) ApMarker.activity.wifiData.mapViews.get(apIndex));
        } catch (Exception e) {
        }
    }
}
