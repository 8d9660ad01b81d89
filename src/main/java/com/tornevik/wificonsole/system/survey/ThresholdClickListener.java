/*
 * Click handler that opens the threshold editor from the results dialog and discards any exception
 * thrown while doing so.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class ThresholdClickListener implements View.OnClickListener {

	final SurveyResultsDialog resultsDialog;

	ThresholdClickListener(SurveyResultsDialog surveyresultdialog) {
		resultsDialog = surveyresultdialog;
	}

	@Override
	public void onClick(View paramView) {
		try {
			resultsDialog.openThresholdDialog();
		} catch (Exception localException) {
		}
	}
}
