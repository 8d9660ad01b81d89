/*
 * Negative-button handler for the CSV save dialog; its click handler takes no action, so pressing
 * it only closes the dialog.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;

class CancelCsvClickListener
implements DialogInterface.OnClickListener
{
	final CsvSurveySaver csvSaver;

	CancelCsvClickListener(CsvSurveySaver saveSurveyToCsv)
	{
		this.csvSaver = saveSurveyToCsv;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
