/*
 * Forwards cancellation of the retrieval progress dialog to task.cancelRequest. The server task
 * aborts its GET request; the SQLite subclass only resumes scanning.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;

class RetrieveSurveyDataCancelListener implements
		DialogInterface.OnCancelListener {
	final RetrieveSurveyDataTask task;

	RetrieveSurveyDataCancelListener(
			final RetrieveSurveyDataTask outerInstance) {
		this.task = outerInstance;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelRequest();
	}
}
