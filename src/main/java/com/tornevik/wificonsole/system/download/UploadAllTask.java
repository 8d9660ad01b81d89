/*
 * Uploads every zip in the zip folder whose name matches a code, off the UI thread. onPreExecute
 * shows a progress dialog, and each matched file name goes through publishProgress into that
 * dialog. When the task ends, the built-up summary text is shown in a message dialog. The summary
 * is held in a field because the background and UI-thread steps share it.
 */
package com.tornevik.wificonsole.system.download;

import android.os.AsyncTask;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.MessageDialog;
import com.tornevik.wificonsole.util.ProgressManager;

import java.io.File;

class UploadAllTask extends AsyncTask {

	final SurveyUploader owner;
	private ProgressManager progress;
	private String summary;

	public UploadAllTask(SurveyUploader owner) {
		super();
		this.owner = owner;
		progress = new ProgressManager(owner.activity, "Uploading All");
		summary = "";
	}

	/**
	 * Counts matching files and collects one summary line for each non-null result of
	 * uploadToProjectFolder. Files that don't match the code are neither counted nor shown.
	 */
	protected Integer uploadAllFiles(String... value) {
		String code = value[0];
		// Start uploading files
		Integer count = 0;
		String line = "";
		summary = "";
		File dir = new File(MainScreenActivity.zipFolderPath);
		if (dir.isDirectory()) {
			for (File zipFile : dir.listFiles()) {
				if (zipFile.isFile()) {
					String fileName = zipFile.getName();
					if (SurveyUploader.isZipForCode(fileName, code)) {
						publishProgress(new String[]{fileName});
						count++;
						// A non-null return from uploadToProjectFolder() becomes a summary line;
						// null adds nothing.
						if ((line = owner.uploadToProjectFolder(zipFile)) != null)
							summary += line + "\n";
					}
				}
			}
		}
		// A summary only replaces the per-file lines when none were returned. For example, 3
		// uploads give "on 3 floors", 1 gives "on 1 floor", and 0 gives the nothing-uploaded text.
		if (summary.isEmpty()) {
			if (count > 0) {
				summary = "Successfully uploaded survey data on " + count
						+ " floor" + (count > 1 ? "s" : "");
			} else {
				summary = "Nothing is uploaded: there is no floor with survey data";
			}
		}
		return count;
	}

	protected void showUploadAllResult(Integer count) {
		// Runs on the UI thread after doInBackground. The count is not used here, because the text
		// was already built into summary.
		progress.advance(); // dismisses show upload progress
		// Show notification box
		new MessageDialog(owner.activity, "Upload All", summary).show();
	}

	protected void showFileProgress(String... message) {
		progress.setMessage2("Uploading " + message[0]);
	}

	@Override
	protected Object doInBackground(Object... values) {
		String[] svalues;
		Integer result;
		svalues = (String[]) values; // casting back to original types
		result = uploadAllFiles(svalues);
		return (Object) result;
	}

	@Override
	protected void onPostExecute(Object result) {
		Integer sresult;
		sresult = (Integer) result; // cast back to original types
		showUploadAllResult(sresult);
	}

	@Override
	protected void onPreExecute() {
		progress.showMessage();
	}

	@Override
	protected void onProgressUpdate(Object... progressValue) {
		String[] svalues;
		// publishProgress receives a String[] as its whole varargs array, so this cast holds.
		svalues = (String[]) progressValue; // cast back to original types
		showFileProgress(svalues);
	}
}
