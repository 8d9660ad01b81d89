/*
 * Handles Save for a MultiLineInputDialog. It stores the edit field's text in the owner before
 * dismissing and calling onSave, so an onSave override reads the new value through getText.
 */
package com.tornevik.wificonsole.util;

import android.content.DialogInterface;
import android.widget.EditText;

class MultiLineSaveListener implements DialogInterface.OnClickListener
{
	final MultiLineInputDialog owner;
	private final EditText input;

	MultiLineSaveListener(MultiLineInputDialog owner, EditText input)
	{
		this.owner = owner;
		this.input = input;
	}

	public void onClick(DialogInterface dialog, int id)
	{
		owner.text = input.getText().toString();
		((MultiLineInputDialog)owner).dialog.dismiss();
		owner.onSave();
	}

}
