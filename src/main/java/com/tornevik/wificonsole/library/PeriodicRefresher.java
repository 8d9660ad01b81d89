/*
 * Refreshes the shared analyzerController every 2000 ms: each run calls refresh, then reposts
 * itself on the same handler, so a single post starts a repeating cycle.
 */
package com.tornevik.wificonsole.library;

import android.os.Handler;

class PeriodicRefresher implements Runnable {
	final SpectrumHost activity;
	private final Handler handler;
	PeriodicRefresher(SpectrumHost activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	@Override
	public void run() {
		SpectrumAnalyzerActivity.analyzerController.refresh();
		handler.postDelayed(this, 2000);
	}
}
