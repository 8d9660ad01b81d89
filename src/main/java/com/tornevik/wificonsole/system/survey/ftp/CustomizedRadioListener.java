/*
 * Customized-server radio handler: if the config still points at the default server, it clears it,
 * loads saved custom settings and refreshes the form, then shows the custom fields.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import android.view.View;

class CustomizedRadioListener implements View.OnClickListener 
{
	final FtpSettingsDialog dialog;

	CustomizedRadioListener(FtpSettingsDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		try
		{
			if (dialog.config.isDefaultServer())
			{
				dialog.config.resetDefaults();
				dialog.config.loadFromProperties();
				dialog.syncFields(false);
			}
			dialog.setCustomizedHidden(false);
		}
		catch (Exception ex)
		{
		}
	}

}
