/*
 * Cancel handler for the upload-success dialog: cancelling it, for example with Back, re-enables
 * map zoom and clears the task's uploaded flag.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;

import com.tornevik.wificonsole.system.MapModeState;

class DbSaveDismissListener
implements DialogInterface.OnCancelListener
{
	final SaveSurveyToDbTask owner;

	DbSaveDismissListener(SaveSurveyToDbTask saveSurveyToDbTask)
	{
		this.owner = saveSurveyToDbTask;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		MapModeState.getInstance().setZoomEnabled(true);
		this.owner.uploaded = false;
	}
}
