package com.tornevik.wificonsole.chart;

/**
 * Redraws the chart view; posted to the main looper after new samples are set.
 * 
 */
class RefreshTask implements Runnable {
	final WifiChart owner;
	
	RefreshTask(WifiChart owner) { 
		this.owner = owner;
	}
	
	/**
	 * This runs on the main looper. chartView is set in the WifiChart constructor, before any
	 * refresh can post this task.
	 */
	public void run() {
		owner.chartView.d();
	}		
}
