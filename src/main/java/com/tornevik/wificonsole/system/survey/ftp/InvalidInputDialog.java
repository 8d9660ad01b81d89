/*
 * Message dialog for rejected FTP settings input; once the user dismisses it, the settings dialog
 * it holds is shown again for correction.
 */
package com.tornevik.wificonsole.system.survey.ftp;

import android.content.Context;

import com.tornevik.wificonsole.util.MessageDialog;

class InvalidInputDialog extends MessageDialog
{
	final FtpSettingsDialog dialog;

	InvalidInputDialog(FtpSettingsDialog dialog, Context context, String title, String msg) 
	{
		super(context, title, msg);
		
		this.dialog = dialog;
	}

	@Override
	public void onDismissed() 
	{
		dialog.dialog.show();
	}

}
