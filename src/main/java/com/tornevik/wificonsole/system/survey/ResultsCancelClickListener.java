/*
 * Closes the survey results dialog when cancel is clicked; any exception from dismiss is
 * discarded.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class ResultsCancelClickListener implements View.OnClickListener {

	final SurveyResultsDialog resultsDialog;

	ResultsCancelClickListener(SurveyResultsDialog surveyresultdialog) {
		resultsDialog = surveyresultdialog;
	}

	@Override
	public void onClick(View paramView) {
		try {
			resultsDialog.dialog.dismiss();
		} catch (Exception localException) {
		}
	}
}
