/*
 * Aborts the shared JSON client's pending GET request when the user cancels the retrieve progress
 * dialog.
 */
package com.tornevik.wificonsole.util.idsync;

import android.content.DialogInterface;

class RetrieveIdCancelListener implements DialogInterface.OnCancelListener {

	final RetrieveIdTask task;

	RetrieveIdCancelListener(RetrieveIdTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.jsonClient.abort("GET");
	}
}
