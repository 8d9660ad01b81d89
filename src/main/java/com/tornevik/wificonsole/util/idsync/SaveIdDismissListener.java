/*
 * Cancel listener for the saved-id alert dialog; its onCancel takes no action of its own.
 */
package com.tornevik.wificonsole.util.idsync;

import android.content.DialogInterface;

class SaveIdDismissListener implements DialogInterface.OnCancelListener {

	final SaveIdTask task;

	SaveIdDismissListener(SaveIdTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}
}
