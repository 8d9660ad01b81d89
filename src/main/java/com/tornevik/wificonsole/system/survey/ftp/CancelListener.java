/*
 * Cancel button handler that closes the settings dialog, restores survey server settings if it
 * opened on the default server, then fires the cancel hook.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import android.view.View;

class CancelListener implements View.OnClickListener 
{
	final FtpSettingsDialog dialog;

	CancelListener(FtpSettingsDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		try
		{
			dialog.dialog.dismiss();
			if (dialog.wasDefaultServer)
				dialog.config.loadFromSurvey();
			dialog.onCancelled();
		}
		catch (Exception ex)
		{
		}
	}

}
