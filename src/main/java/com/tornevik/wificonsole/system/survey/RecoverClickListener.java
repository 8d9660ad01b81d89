/*
 * Restores the record behind each checked row when the Recover button is pressed, dismissing the
 * list dialog before each restore call. Row i of the checked views selects entry i of the record
 * list. A failure is logged and shown as a long toast using the clicked view's context.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import java.util.List;

class RecoverClickListener implements View.OnClickListener {
	final SurveyRecovery survey;
	private final CheckedTextView[] checkedViews;
	private final Dialog dialog;
	private final List records;

	RecoverClickListener(SurveyRecovery survey, CheckedTextView[] checkedViews, Dialog dialog, List records) {
		this.survey = survey;
		this.checkedViews = checkedViews;
		this.dialog = dialog;
		this.records = records;
	}

	@Override
	public void onClick(android.view.View view) {
		try {
			for (int i = 0; i < checkedViews.length; i++) {
				if (checkedViews[i].isChecked()) {
					dialog.dismiss();
					survey.restoreRecord(i, records);
				}
			}

		} catch (Exception exception) {
			Log.e("RecoverClickListener", "Restoring a record failed", exception);
			Toast.makeText(view.getContext(), "Could not restore the record.", Toast.LENGTH_LONG).show();
		}
	}
}
