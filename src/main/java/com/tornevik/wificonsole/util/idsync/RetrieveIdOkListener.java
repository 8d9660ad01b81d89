/*
 * Handler for the OK button of the retrieved-id alert; it does nothing beyond the dialog's default
 * dismissal.
 */
package com.tornevik.wificonsole.util.idsync;

import android.content.DialogInterface;

class RetrieveIdOkListener implements DialogInterface.OnClickListener {

	final RetrieveIdResultRunnable parent;

	RetrieveIdOkListener(RetrieveIdResultRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
