/*
 * Button handler for the missing-field alert raised by isFilled: it closes only that alert, so the
 * registration form stays open for correction.
 */
package com.tornevik.wificonsole.system.register;

import android.content.DialogInterface;

class RegisterFieldDismissListener implements
DialogInterface.OnClickListener {
	final RegisterDialog parent;

	RegisterFieldDismissListener(RegisterDialog parent) {
		super();
		this.parent = parent;
	}
	public void onClick(DialogInterface dialog1, int which) {
		dialog1.dismiss();
	}
}
