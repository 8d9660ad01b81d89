/*
 * Click handler for the default-server radio button that hides the customized fields; the config
 * is left unchanged until Save.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import android.view.View;

class DefaultRadioListener implements View.OnClickListener 
{
	final FtpSettingsDialog dialog;

	DefaultRadioListener(FtpSettingsDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		try
		{
			dialog.setCustomizedHidden(true);
		}
		catch (Exception ex)
		{
		}
	}

}
