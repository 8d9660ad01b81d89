/*
 * Dismisses the advised-AP dialog when its OK button is clicked, silently ignoring any exception
 * from dismissing.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;

class AdvisedApOkListener implements View.OnClickListener
{
	final AdvisedApDialog advisedApDialog;

	public void onClick(View view)
	{
		try
		{
			advisedApDialog.dialog.dismiss();
		}
		catch (Exception exception1){ }
	}

	AdvisedApOkListener(AdvisedApDialog advisedApDialog)
	{
		this.advisedApDialog = advisedApDialog;
	}
}
