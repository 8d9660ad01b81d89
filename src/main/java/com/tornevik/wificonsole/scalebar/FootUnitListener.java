/*
 * Handles the foot radio button: it writes the checked state of the button passed to the
 * constructor into the shared metric setting, and drops any exception.
 */
package com.tornevik.wificonsole.scalebar;

import android.view.View;
import android.widget.RadioButton;

class FootUnitListener implements View.OnClickListener {
	final ScaleDialog dialog;
	private final RadioButton unitButton;
	FootUnitListener(ScaleDialog dialog, RadioButton unitButton){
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
