/*
 * Runnable posted with a short delay by SurveyUploader.uploadInBackground. It saves and uploads
 * the survey, then advances the progress dialog it was given.
 */
package com.tornevik.wificonsole.system.download;

import com.tornevik.wificonsole.util.ProgressManager;

class SaveAndUploadTask implements Runnable {
	private final String fileName;
	private final ProgressManager progressDialog;
	final SurveyUploader owner;

	SaveAndUploadTask(SurveyUploader owner, String fileName, ProgressManager progressDialog) {
		this.owner = owner;
		this.fileName = fileName;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		owner.saveAndUpload(fileName);
		progressDialog.advance();
	}
}
