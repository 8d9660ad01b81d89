/*
 * Save button handler that passes the click to the settings dialog's onSave and ignores anything
 * it throws.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import android.view.View;

class SaveListener implements View.OnClickListener 
{
	final FtpSettingsDialog dialog;

	SaveListener(FtpSettingsDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		try
		{
			dialog.onSave();
		}
		catch (Exception ex)
		{
		}
	}

}
