/*
 * Handles the save dialog's No button; onClick does nothing, so closing the dialog is the only
 * effect.
 */
package com.tornevik.wificonsole.system.survey.activesurvey;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener  {
	final ActiveSurveyReport owner;
	CancelClickListener(ActiveSurveyReport paramActiveSurveyReport) {
		owner = paramActiveSurveyReport;
	}
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
