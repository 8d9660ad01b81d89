/*
 * Loops while activity.isLoading is true, sending an empty message to refreshHandler and then
 * sleeping currentTab ms. Caught exceptions, interrupts included, are printed and the loop goes
 * on, so only clearing isLoading ends it.
 */
package com.tornevik.wificonsole.library;

class ChartRefreshThread extends Thread{
	final ShowCssChartActivity activity ;
	ChartRefreshThread(ShowCssChartActivity activity){ this.activity=activity;}

	@Override
	public void run() {
		while (activity.isLoading) {
			try {
				activity.refreshHandler.sendEmptyMessage(0);
				sleep(activity.currentTab);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
