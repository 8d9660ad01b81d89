/*
 * Handles No for a StringInputDialog by dismissing the owner's dialog and then calling onNo; the
 * owner's stored text is left as it was.
 */
package com.tornevik.wificonsole.util;

import android.content.DialogInterface;

class StringInputNoListener implements DialogInterface.OnClickListener
{
	final StringInputDialog owner;

	StringInputNoListener(StringInputDialog owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		((StringInputDialog)owner).dialog.dismiss();
		owner.onNo();
	}

}
