package com.tornevik.wificonsole.system.survey.css;

import android.app.AlertDialog;
import android.view.View;

/**
 * Button handler that checks every item of the given multi-select spinner inside its open dialog;
 * any exception from that call is swallowed, so the click does nothing.
 */
class SelectAllClickListener implements View.OnClickListener {

	final CssMultiSpinnerSelect spinner;
	private final AlertDialog dialog;

	SelectAllClickListener(CssMultiSpinnerSelect spinner,
			AlertDialog dialog) {
		this.spinner = spinner;
		this.dialog = dialog;

	}

	@Override
	public void onClick(View view) {
		try {
			this.spinner.setAllItemsChecked(true, this.dialog);
		} catch (Exception err) {
			// do nothing
		}
	}
}
