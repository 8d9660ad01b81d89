/*
 * Handles the confirm tap of a name entry dialog: it dismisses the dialog, then passes the typed
 * text, which may be empty, to the owner's applyString; any exception from these steps is
 * swallowed.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class NameEntryClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final EditText input;
	final OneClickConfigDialog controller;
	
	NameEntryClickListener(OneClickConfigDialog owner, Dialog entryDialog, EditText entryText)
	{
		this.controller = owner;
		this.dialog = entryDialog;
		this.input = entryText;
	}

	@Override
	public void onClick(View v) {
		try {
			dialog.dismiss();
			String newConfigName = input.getText().toString();
			controller.applyString(newConfigName);
		}
		catch (Exception ignore) {

		}
	}

}
