/*
 * Button handler that unchecks every item of the given multi-select spinner inside its open
 * dialog; any exception from that call is swallowed, so the click does nothing.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.app.AlertDialog;
import android.view.View;

class DeselectAllClickListener implements View.OnClickListener {

	private final AlertDialog dialog;
	
	final CssMultiSpinnerSelect spinner;

	DeselectAllClickListener(CssMultiSpinnerSelect spinner,
			AlertDialog dialog) {
		this.spinner = spinner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		try {
			this.spinner.setAllItemsChecked(false, this.dialog);
		} catch (Exception err) {
			// do nothing
		}
	}

}
