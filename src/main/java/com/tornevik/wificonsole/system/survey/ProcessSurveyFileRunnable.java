/*
 * Runs SurveyFetcher.processFile synchronously on whichever thread executes this runnable, then
 * advances the shared progress step.
 */
package com.tornevik.wificonsole.system.survey;

import com.tornevik.wificonsole.util.ProgressManager;

class ProcessSurveyFileRunnable implements Runnable {
	final SurveyFetcher task;
	private final String filePath;
	private final ProgressManager loadingDialog;

	ProcessSurveyFileRunnable(final SurveyFetcher outerInstance,
			String filePath, ProgressManager dialog) {
		this.task = outerInstance;
		this.filePath = filePath;
		this.loadingDialog = dialog;
	}

	@Override
	public void run() {
		task.processFile(filePath);

		loadingDialog.advance();
	}
}
