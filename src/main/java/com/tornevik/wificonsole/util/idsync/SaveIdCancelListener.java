/*
 * Aborts the task's pending GET request and marks the save as not done when the progress dialog is
 * cancelled.
 */
package com.tornevik.wificonsole.util.idsync;

import android.content.DialogInterface;

class SaveIdCancelListener implements DialogInterface.OnCancelListener {

	final SaveIdTask task;

	SaveIdCancelListener(SaveIdTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		task.jsonClient.abort("GET");
		task.saved = false;
	}

}
