/*
 * Forwards a click on the auto save cancel button to AutoSaveDialog.onCancelClicked, which
 * dismisses without reading the fields.
 */
package com.tornevik.wificonsole.system.survey.autosave;

import android.view.View;

class AutoSaveCancelListener implements View.OnClickListener
{
	final AutoSaveDialog dialog;

	AutoSaveCancelListener(AutoSaveDialog autoSaveDialog) 
	{
		dialog = autoSaveDialog;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			dialog.onCancelClicked();
		}
		catch(Exception e)
		{
		}
	}
}
