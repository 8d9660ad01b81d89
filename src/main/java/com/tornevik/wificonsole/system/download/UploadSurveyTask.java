/*
 * Runs one cloud upload for a code off the UI thread. onPreExecute shows a progress dialog,
 * doInBackground passes the first string to owner.uploadToCloud, and onPostExecute dismisses the
 * progress and shows the returned string in a message dialog.
 */
package com.tornevik.wificonsole.system.download;

import android.os.AsyncTask;

import com.tornevik.wificonsole.util.MessageDialog;
import com.tornevik.wificonsole.util.ProgressManager;

class UploadSurveyTask extends AsyncTask {

	final SurveyUploader owner;
	private ProgressManager progress;

	public UploadSurveyTask(SurveyUploader owner) {
		super();
		this.owner = owner;
		progress = new ProgressManager(owner.activity, "Uploading to the server...");
	}

	protected String uploadSurvey(String... value) {
		String code = value[0];
		String result = owner.uploadToCloud(code);
		return result;
	}

	/**
	 * The message is whatever uploadToCloud returned, shown after the progress dialog is closed.
	 */
	protected void showUploadResult(String message) {
		// Dismiss the progress dialog
		progress.advance(); // dismisses show upload progress
		// Show notification box
		new MessageDialog(owner.activity, message).show();
	}

	protected void showUploadProgress(String... progressValues) {
		progress.setMessage2(progressValues[0]);
	}

	@Override
	protected Object doInBackground(Object... values) {
		String[] svalues;
		String result;
		// OneClickUploadAction starts this task with a String[] as the whole varargs array, so the
		// cast holds and element 0 is the code.
		svalues = (String[]) values; // casting back to original types
		result = uploadSurvey(svalues);
		return (Object) result;
	}

	@Override
	protected void onPostExecute(Object result) {
		String sresult;
		sresult = (String) result; // cast back to original types
		showUploadResult(sresult);
	}

	@Override
	protected void onPreExecute() {
		progress.showMessage();
	}

	@Override
	protected void onProgressUpdate(Object... progressValue) {
		String[] svalues;
		svalues = (String[]) progressValue; // cast back to original types
		showUploadProgress(svalues);
	}
}
