/*
 * Message dialog shown after a failed save. Its onDismissed override reopens the settings dialog,
 * which applySettings had dismissed before syncing.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.content.Context;

import com.tornevik.wificonsole.util.MessageDialog;

class InvalidInputDialog extends MessageDialog {
	final IPerfSettingsDialog iperfSettingsDialog;
	
	InvalidInputDialog(IPerfSettingsDialog dialog, Context context, String title, String message)
	{
		super(context, title, message);
		iperfSettingsDialog = dialog;
	}
	
	@Override
	public void onDismissed()
	{
		iperfSettingsDialog.dialog.show();
	}

}
