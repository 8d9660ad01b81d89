/*
 * A long press shows the scan menu, except during a scan (not consumed) or after the touch moved
 * the map (consumed, no menu).
 */
package com.tornevik.wificonsole.system;

import android.view.View;

import com.tornevik.wificonsole.system.wifi.ScanResultReceiver;

class FloorMapLongClickListener implements View.OnLongClickListener {
	final FloorMapController owner;

	FloorMapLongClickListener(FloorMapController floorMap) {
		owner = floorMap;
	}

	@Override
	public boolean onLongClick(View view) {
		if (ScanResultReceiver.isScanInProgress())
			return false;
		if (owner.touchListener.isMoved())
			return true;
		return owner.activity.scanController.showMenu();
	}
}
