/*
 * Button handler for the invalid-email alert raised by isValidEmail: it closes just that alert so
 * the user can correct the address.
 */
package com.tornevik.wificonsole.system.register;

import android.content.DialogInterface;

class RegisterValidationDismissListener implements
DialogInterface.OnClickListener {
	final RegisterDialog parent;

	RegisterValidationDismissListener(RegisterDialog parent) {
		super();
		this.parent = parent;
	}
	public void onClick(DialogInterface dialog1, int which) {
		dialog1.dismiss();
	}
}
