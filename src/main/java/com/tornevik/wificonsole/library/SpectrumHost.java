/*
 * Waits for SpectrumAnalyzerActivity's static configLoaded and sweepActive flags by reposting
 * activity.refreshTask on uiHandler every 100 ms. Once both are true, it builds the views, creates
 * and initialises a WifiScanner and copies its current tab. If a snapshot is pending, it schedules
 * a PeriodicRefresher with no delay.
 */
package com.tornevik.wificonsole.library;

import android.os.Handler;

class SpectrumHost implements Runnable  {

	final SpectrumAnalyzerActivity activity ;
	SpectrumHost(SpectrumAnalyzerActivity activity){ this.activity=activity;}


	@Override
	public void run() {
		if (SpectrumAnalyzerActivity.configLoaded && SpectrumAnalyzerActivity.sweepActive) {
			try {
				activity.initViews();
				activity.sweepManager = new com.tornevik.wificonsole.chart.WifiScanner(activity);
				activity.sweepManager.init();
				activity.currentTab = activity.sweepManager.getCurrentTab();
				if (activity.snapshotPending) {
					// new Handler() binds to the calling thread's Looper, so this code must run on
					// a thread that has one.
					final Handler snapShotHandler = new Handler();
					final Runnable snapShotTask = new PeriodicRefresher(this,snapShotHandler);
					snapShotHandler.postDelayed(snapShotTask, 0);

					}
			} catch (Exception e1) { }
		} else {
			activity.uiHandler.postDelayed(activity.refreshTask, 100);
		}
		
	}
}
