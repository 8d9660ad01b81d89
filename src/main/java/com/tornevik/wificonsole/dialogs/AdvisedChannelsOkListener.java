/*
 * Dismisses the channel-advice dialog when its OK button is clicked. Any exception thrown by
 * dismiss is swallowed.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;

class AdvisedChannelsOkListener implements View.OnClickListener {

	final AdvisedChannelsDialog advisedChannelsDialog;

	AdvisedChannelsOkListener(AdvisedChannelsDialog advisedChannelsDialog) {
		this.advisedChannelsDialog = advisedChannelsDialog;
	}

	public void onClick(View view) {
		try {
			advisedChannelsDialog.dialog.dismiss();
		} catch (Exception ex0) {
		}
	}
}
