/*
 * Handles the meter radio button: a checked button selects metric units in the shared config and
 * an unchecked one selects feet; exceptions are dropped.
 */
package com.tornevik.wificonsole.scalebar;

import android.view.View;
import android.widget.RadioButton;

class MeterUnitListener implements View.OnClickListener {
	final ScaleDialog dialog;
	private final RadioButton unitButton;
	MeterUnitListener(ScaleDialog dialog, RadioButton unitButton){
		this.dialog = dialog;
		this.unitButton = unitButton;
	}
	@Override
	public void onClick(View arg0) {
		try
		{
			dialog.setMetricUnits(unitButton.isChecked());
		}catch(Exception e){}
	}
}
