package com.tornevik.wificonsole.system.survey.css;

import android.content.DialogInterface;

/**
 * To Handle Click on list item , Select and De-select the selection
 *
 */
class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	/**
	 * Holds the association for this listener
	 * 
	 */
	final CssMultiSpinnerSelect spinner;

	MultiChoiceListener(CssMultiSpinnerSelect spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int ind, boolean isChsn) {
		// Clicks beyond the checked list are ignored. checkedState must be at least as long, since
		// it is set at the same index.
		if ((this.spinner.checked != null) && (ind < this.spinner.checked.size())) {
			this.spinner.checked.set(ind, isChsn);

			// update "checked" state array
			this.spinner.checkedState[ind] = isChsn;

			// The adapter holds only the summary text, which is rebuilt on every toggle.
			this.spinner.adapter.clear();
			this.spinner.adapter.add(this.spinner.buildSummary());
		}
	}
}
