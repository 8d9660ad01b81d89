/*
 * Opens the CSV file explorer once the activity is ready, reposting itself every 200 ms until
 * then.
 */
package com.tornevik.wificonsole.system;

class ExplorerLaunchTask implements Runnable {
	final FloorMapController owner;

	ExplorerLaunchTask(FloorMapController floorMap) {
		owner = floorMap;
	}

	public void run() {
		if (owner.activityReady) {
			owner.openFileExplorer();
		} else {
			owner.handler.postDelayed(owner.explorerLaunchTask, 200L);
		}
	}
}
