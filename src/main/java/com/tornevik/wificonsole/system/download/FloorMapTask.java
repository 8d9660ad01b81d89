/*
 * Timer task started by MapDownloader after a zipped survey has been unpacked and loaded. It
 * carries the one-click code and FTP connection through to downloadFloorMaps.
 */
package com.tornevik.wificonsole.system.download;

import com.tornevik.wificonsole.system.survey.SurveyFetcher;
import com.tornevik.wificonsole.util.FtpTransfer;
import com.tornevik.wificonsole.util.IdleTimer;

/**
 * Downloads the floor maps on timeout; shouldTick returns true once the survey fetcher has
 * loaded.
 */
class FloorMapTask extends IdleTimer {
	private final String oneClickCode;
	private final FtpTransfer ftp;
	private final SurveyFetcher fetcher;
	final MapDownloader owner;

	FloorMapTask(MapDownloader owner, String oneClickCode, FtpTransfer ftp, SurveyFetcher fetcher) {
		this.owner = owner;
		this.oneClickCode = oneClickCode;
		this.ftp = ftp;
		this.fetcher = fetcher;
	}

	@Override
	public void onTimeout() {
		// downloadFloorMaps clears the owner's downloading flag, which DownloadProgressTask waits
		// on. Its boolean result is dropped here.
		owner.downloadFloorMaps(oneClickCode, ftp);
	}

	@Override
	public boolean shouldTick() {
		return fetcher.isLoaded();
	}
}
