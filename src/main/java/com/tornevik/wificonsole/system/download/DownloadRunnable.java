/*
 * Runnable that MapDownloader.downloadWithProgress posts through a Handler. It runs the whole
 * download synchronously on that Handler's thread, logs the start and finish times, then advances
 * the progress dialog.
 */
package com.tornevik.wificonsole.system.download;

import android.util.Log;

import com.tornevik.wificonsole.util.ProgressManager;

import java.util.Date;

class DownloadRunnable implements Runnable {
	private final String floorName;
	private final ProgressManager progressDialog;
	final MapDownloader owner;

	DownloadRunnable(MapDownloader owner, String floorName, ProgressManager progressDialog) {
		this.owner = owner;
		this.floorName = floorName;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		Log.d("doDownloadByHandler", " start doDownload at " + new Date());
		// floorName is handed on as the one-click code.
		owner.doDownload(floorName);
		Log.d("doDownloadByHandler", " finished doDownload at " + new Date());
		progressDialog.advance();
		Log.d("doDownloadByHandler", " closed doDownload at " + new Date());
	}
}
