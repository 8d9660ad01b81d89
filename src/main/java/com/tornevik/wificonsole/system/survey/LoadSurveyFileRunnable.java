/*
 * Dispatches a chosen survey file by type: database files are loaded asynchronously by
 * LoadSurveyFileTask, CSV files synchronously through loadCsvFile, and anything else is rejected
 * with a toast. fileType and loadingInProgress are recorded on the shared SurveyFetcher.
 */
package com.tornevik.wificonsole.system.survey;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.ProgressManager;

class LoadSurveyFileRunnable implements Runnable {
	final SurveyFetcher task;
	private final String filePath;
	private final ProgressManager loadingDialog;

	LoadSurveyFileRunnable(final SurveyFetcher outerInstance, String filePath,
			ProgressManager dialog) {
		this.task = outerInstance;
		this.filePath = filePath;
		this.loadingDialog = dialog;
	}

	@Override
	public void run() {
		task.loadingInProgress = true;
		task.fileType = 0; // no file
		// On the database path, loadingInProgress stays true here; LoadSurveyFileTask clears it
		// once its background load has finished.
		if (task.isDatabaseFile(filePath)) {

			task.fileType = 2; // database file
			try {
				// From Honeycomb on, the thread-pool executor is used so this load is not queued
				// behind other AsyncTasks on the serial executor.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new LoadSurveyFileTask(task)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									new String[]{filePath});
				else
					new LoadSurveyFileTask(task).execute(new String[]{filePath});
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (task.isCsvFile(filePath)) {

			task.fileType = 1; // csv file

			task.loadCsvFile(filePath);

			task.loadingInProgress = false;
		} else {
			MainScreenActivity.showToast(task.activity.getBaseContext(),
					"The file is invalid", Toast.LENGTH_SHORT);
			task.loadingInProgress = false;
		}

		// The progress step advances on all three paths, on the database path before the
		// asynchronous load has finished.
		loadingDialog.advance();
	}
}
