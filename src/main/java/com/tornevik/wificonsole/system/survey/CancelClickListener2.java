package com.tornevik.wificonsole.system.survey;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

	final SurveyResultsDialog resultsDialog;

	CancelClickListener2(SurveyResultsDialog surveyresultdialog) {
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
