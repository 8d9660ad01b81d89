/*
 * Forwards a click on the auto save OK button to AutoSaveDialog.onOkClicked, which stores the
 * fields and dismisses the dialog.
 */
package com.tornevik.wificonsole.system.survey.autosave;

import android.view.View;

class AutoSaveOkListener implements View.OnClickListener
{
	final AutoSaveDialog dialog;

	AutoSaveOkListener(AutoSaveDialog autoSaveDialog) 
	{
		dialog = autoSaveDialog;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			dialog.onOkClicked();
		}
		catch(Exception e)
		{
		}
	}
}
