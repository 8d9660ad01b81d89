/*
 * Closes the record-list dialog and starts RetrieveSurveyDataTask for the clicked record, reaching
 * the activity and recordsArray through the runnable's task.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

class SurveyRecordClickListener implements
		AdapterView.OnItemClickListener {
	final ShowSurveyRecordListRunnable task;
	private final Dialog dialog;


	SurveyRecordClickListener(
			final ShowSurveyRecordListRunnable outerInstance, Dialog dialog) {
		this.task = outerInstance;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		dialog.dismiss();

		// starting background task to retrieve survey data
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new RetrieveSurveyDataTask(task.task.activity, task.task.recordsArray,
					arg2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		else
			new RetrieveSurveyDataTask(task.task.activity, task.task.recordsArray, arg2)
					.execute(new String[0]);
	}
}
