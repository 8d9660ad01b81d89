/*
 * Cancel listener attached to the retrieved-id alert dialog; its onCancel takes no action of its
 * own.
 */
package com.tornevik.wificonsole.util.idsync;

import android.content.DialogInterface;

class RetrieveIdDismissListener implements DialogInterface.OnCancelListener {

	final RetrieveIdResultRunnable parent;

	RetrieveIdDismissListener(RetrieveIdResultRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}
}
