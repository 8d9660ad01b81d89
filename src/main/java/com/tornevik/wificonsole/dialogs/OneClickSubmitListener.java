/*
 * Closes the one-click settings dialog, then calls save() on its owner. save() reads the form
 * fields, which are still bound, and reports the result in a message dialog.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.view.View;

class OneClickSubmitListener implements View.OnClickListener {
	final OneClickConfigDialog parent;
	private final Dialog dialog;
	
	OneClickSubmitListener(OneClickConfigDialog parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
    public void onClick(View v) {
		try {
			
			dialog.dismiss();
			parent.save();
			
		} catch (Exception ex) { }
	}
	
}
