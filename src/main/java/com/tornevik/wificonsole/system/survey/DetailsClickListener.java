/*
 * Click handler that dismisses the dialog held by the given SurveyResultsDialog and then shows the
 * dialog returned by ReportDialog.getInstance(true).
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

import com.tornevik.wificonsole.system.report2.ReportDialog;

class DetailsClickListener implements View.OnClickListener {

	final SurveyResultsDialog resultsDialog;

	DetailsClickListener(SurveyResultsDialog surveyresultdialog) {
		resultsDialog = surveyresultdialog;
	}

	@Override
	public void onClick(View paramView) {
		this.resultsDialog.dialog.dismiss();
		ReportDialog.getInstance(true).show4();
	}
}
