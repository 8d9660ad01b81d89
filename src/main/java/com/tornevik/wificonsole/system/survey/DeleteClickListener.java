/*
 * Deletes the record behind every checked row when the Delete button is pressed, pairing row i of
 * the checked views with entry i of the record list. With more than one selection, each delete
 * runs silently and one summary message reports survey.selectedCount. Otherwise the single delete
 * shows its own result message. Any exception is shown in a message dialog.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckedTextView;

import com.tornevik.wificonsole.util.MessageDialog;

import java.util.List;

class DeleteClickListener implements View.OnClickListener {
	final SurveyRecovery survey;
	private final CheckedTextView[] views;
	private final List records;
	private final Dialog dialog;

	DeleteClickListener(SurveyRecovery survey, CheckedTextView[] views, List records, Dialog dialog) {
		this.survey = survey;
		this.views = views;
		this.records = records;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		try {
			if (survey.selectedCount > 1) {
				for (int i = 0; i < views.length; i++) {
					if (views[i].isChecked()) {
						survey.deleteRecordAt(i, records, true);
						dialog.dismiss();
					}
				}
				MessageDialog dlg = new MessageDialog(survey.activity2, "Deleted " + survey.selectedCount + " records in the Recovery List ");
				dlg.show();
			} else {
				for (int i = 0; i < views.length; i++) {
					if (views[i].isChecked()) {
						survey.deleteRecord(i, records);
						dialog.dismiss();
					}
				}
			}

		} catch (Exception exception) {
			MessageDialog dlg = new MessageDialog(survey.activity2, "Could not delete the selected records: " + exception.getMessage());
			dlg.show();
		}
	}
}
