/*
 * Threshold editor opened from the survey results dialog: on apply it recomputes the statistics,
 * rebuilds both tables and shows the same dialog again; on cancel it only re-shows the dialog.
 */
package com.tornevik.wificonsole.system.survey;

import com.tornevik.wificonsole.system.report2.PerformanceThresholdDialog;
import com.tornevik.wificonsole.system.report2.PerformanceThresholds;

class SurveyResultsRefreshTask extends PerformanceThresholdDialog {

	final SurveyResultsDialog resultsDialog;

	SurveyResultsRefreshTask(SurveyResultsDialog surveyresultdialog, PerformanceThresholds performancethresholds) {
		super(performancethresholds);
		resultsDialog = surveyresultdialog;
	}

	/**
	 * Reload the results and show the results box again
	 */
	@Override
	public void onApplied() {
		// Stats are reloaded before the rebuild because the table rows read the fields loadStats
		// fills.
		resultsDialog.loadStats();
		resultsDialog.rebuildTables();
		resultsDialog.dialog.show();
	}

	/**
	 * Show the results box again
	 */
	@Override
	public void onCancelled() {
		resultsDialog.dialog.show();
	}
}
