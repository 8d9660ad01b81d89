/*
 * Dialog button handler that cancels the dialog and then asks the spinner to commit its selection,
 * so closing through this button still ends in a commit.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {


	final CssMultiSpinnerSelect spinner;

	DialogCancelListener(CssMultiSpinnerSelect spinner) {
		this.spinner = spinner;
	}

	@Override
	/**
	 * To Close list on click, on Cancel/Back Action
	 */
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.cancel();
		this.spinner.commitSelection();
	}
}
