/*
 * Forwards cancellation of the record-list progress dialog to task.cancelRequest, which aborts the
 * pending GET request.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;

class RetrieveSurveyRecordListCancelListener implements
		DialogInterface.OnCancelListener {
	final RetrieveSurveyRecordListTask task;

	RetrieveSurveyRecordListCancelListener(
			final RetrieveSurveyRecordListTask outerInstance) {
		this.task = outerInstance;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelRequest();
	}
}
