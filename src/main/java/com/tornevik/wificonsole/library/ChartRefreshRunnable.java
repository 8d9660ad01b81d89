/*
 * Polls by reposting activity.refreshRunnable on refreshHandler every 100 ms until
 * snapshotRequested is set and chartFragmentOne reports a created view. Then it clears isBusy,
 * starts chartFragmentTwo and the snapshot thread, refreshes chartFragmentOne and captures the
 * snapshot, in that order.
 */
package com.tornevik.wificonsole.library;

class ChartRefreshRunnable implements Runnable{
	final ShowCssChartActivity activity;
	ChartRefreshRunnable(ShowCssChartActivity activity){this.activity=activity;}

	@Override
	public void run() {
	if (activity.snapshotRequested && activity.chartFragmentOne.isViewCreated()){
			activity.isBusy=false;
			// Interval in ms used by the refresh thread
			activity.currentTab=2000;
			activity.chartFragmentTwo.start();
			activity.startSnapshotThread();
			activity.chartFragmentOne.refresh();
			activity.captureSnapshot();
	}
	else activity.refreshHandler.postDelayed(activity.refreshRunnable, 100);
}
}
