/*
 * Button handler for the invalid-address alert shown by EmailSender: it closes only that alert,
 * and send() has already returned without building an email.
 */
package com.tornevik.wificonsole.system.report;

import android.content.DialogInterface;

class EmailAlertDismissListener implements
DialogInterface.OnClickListener {
	final EmailSender parent;

	EmailAlertDismissListener(EmailSender parent) {
		super();
		this.parent = parent;
	}
	public void onClick(DialogInterface dialog1, int which) {
		dialog1.dismiss();
	}
}
