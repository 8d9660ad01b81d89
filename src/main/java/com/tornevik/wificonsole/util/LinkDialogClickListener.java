/*
 * Handles the Ok button of a LinkMessageDialog by dismissing the dialog and then calling the
 * owner's onOkClicked hook.
 */
package com.tornevik.wificonsole.util;

import android.content.DialogInterface;

class LinkDialogClickListener implements DialogInterface.OnClickListener
{

	final LinkMessageDialog dialog;

	LinkDialogClickListener(LinkMessageDialog dialog)
	{
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
		this.dialog.onOkClicked();
	}

}
