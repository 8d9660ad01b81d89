/*
 * Timer task that shows the current map file in the floor-map progress dialog while MapDownloader
 * downloads, then advances the dialog and opens the floor list.
 */
package com.tornevik.wificonsole.system.download;

import com.tornevik.wificonsole.util.IdleTimer;
import com.tornevik.wificonsole.util.ProgressManager;

class DownloadProgressTask extends IdleTimer {
	private final ProgressManager progressDialog;
	final MapDownloader owner;

	DownloadProgressTask(MapDownloader owner, ProgressManager progressDialog) {
		this.owner = owner;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onTimeout() {
		progressDialog.advance();
		owner.showFloorList();
	}

	@Override
	public boolean shouldTick() {
		if (owner.statusText != null)
			progressDialog.setMessage2("Downloading " + owner.statusText);
		// Becomes true once downloadFloorMaps clears the owner's downloading flag.
		return !owner.downloading;
	}
}
