/*
 * OK-button handler that dismisses the dialog it was built with, swallowing any exception from
 * dismiss.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.view.View;

class QuickReferenceOkListener implements View.OnClickListener {
	final QuickReferenceDialog owner;
	QuickReferenceOkListener(QuickReferenceDialog owner,Dialog d)
	{
		this.owner=owner;
		this.dialog=d;
	}
	private final Dialog dialog;
	
	@Override
	public void onClick(View v) {
		try {
			dialog.dismiss();
		} catch (Exception ignore) {

		}
	}

}
