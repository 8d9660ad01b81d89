/*
 * Runnable that recomputes and shows the channel advice through showAdvisedChannels each time it
 * runs.
 */
package com.tornevik.wificonsole.dialogs;

class AdvisedChannelsRunnable implements Runnable {

	final AdvisedChannelsDialog advisedChannelsDialog;

	AdvisedChannelsRunnable(AdvisedChannelsDialog advisedChannelsDialog) {
		this.advisedChannelsDialog = advisedChannelsDialog;
	}

	public void run() {
		advisedChannelsDialog.showAdvisedChannels();
	}
}
