/*
 * Turns each click on the map into refreshTouch at the stored tap position, discarding any
 * exception it throws.
 */
package com.tornevik.wificonsole.system;

import android.view.View;

class FloorMapClickListener implements View.OnClickListener {
	final FloorMapController owner;

	FloorMapClickListener(FloorMapController floorMap) {
		owner = floorMap;
	}

	@Override
	public void onClick(View view) {
		try {
			owner.refreshTouch();
		} catch (Exception e) {
		}
	}
}
