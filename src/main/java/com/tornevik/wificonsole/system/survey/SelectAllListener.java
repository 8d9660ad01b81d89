/*
 * Checks or unchecks every row when the Select All toggle changes, keeping survey.selectedCount in
 * step. Selecting all sets the count to the number of records and enables Recover only when that
 * count is exactly 1, so with three records the count becomes 3 and Recover stays disabled.
 * Clearing resets the count to 0 and disables Recover. The views array needs at least
 * records.size() entries.
 */
package com.tornevik.wificonsole.system.survey;

import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;

import java.util.List;

class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
	final SurveyRecovery survey;
	private final List records;
	private final CheckedTextView[] views;
	private final Button recoverButton;

	SelectAllListener(SurveyRecovery survey, List records, CheckedTextView[] views, Button recoverButton) {
		this.survey = survey;
		this.records = records;
		this.views = views;
		this.recoverButton = recoverButton;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean selectAll) {
		if (selectAll) {
			survey.selectedCount = records.size();
			for (int i = 0; i < records.size(); i++) {
				views[i].setChecked(true);
				if (survey.selectedCount == 1) {
					recoverButton.setEnabled(true);
				}  else {
					recoverButton.setEnabled(false);
				}
			}
		} else {
			for (int i = 0; i < records.size(); i++) {
				views[i].setChecked(false);
				survey.selectedCount = 0;
				recoverButton.setEnabled(false);
			}
		}
	}

}
