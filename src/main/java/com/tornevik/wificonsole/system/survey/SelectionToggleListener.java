/*
 * Click handler for checkable rows in a recovery list. Each click flips the row's check and
 * adjusts the recovery's shared selectedCount. Next is enabled only while exactly one row is
 * selected, and the select-all toggle is unchecked once the count reaches zero.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ToggleButton;

class SelectionToggleListener implements View.OnClickListener {
	private final ToggleButton selectAllToggle;
	private final Button nextButton;
	final SurveyRecovery recovery;

	SelectionToggleListener(SurveyRecovery recovery, Button nextButton, ToggleButton selectAllToggle) {
		this.recovery = recovery;
		this.nextButton = nextButton;
		this.selectAllToggle = selectAllToggle;
	}

	@Override
	public void onClick(View v) {

		try {
			CheckedTextView ckView = (CheckedTextView) v;
			if (ckView.isChecked()) {
				ckView.setChecked(false);
				recovery.selectedCount -= 1;
			} else {
				ckView.setChecked(true);
				recovery.selectedCount += 1;
			}

			// Going from 0 to 1 selected enables Next; going from 1 to 2 disables it again.
			if (recovery.selectedCount == 1) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}

			if (recovery.selectedCount == 0) {
				selectAllToggle.setChecked(false);
			}
		} catch (Exception e) {

		}
	}
}
