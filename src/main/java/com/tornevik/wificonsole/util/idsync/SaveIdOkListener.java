/*
 * OK button handler for the saved-id alert dialog; clicking does nothing beyond default dismissal.
 */
package com.tornevik.wificonsole.util.idsync;

import android.content.DialogInterface;

class SaveIdOkListener implements DialogInterface.OnClickListener {

	final SaveIdTask task;

	SaveIdOkListener(SaveIdTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
