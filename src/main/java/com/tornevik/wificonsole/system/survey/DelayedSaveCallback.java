/*
 * When run, has the owning recovery launch its restore task for the stored index and records.
 */
package com.tornevik.wificonsole.system.survey;

import java.util.List;

class DelayedSaveCallback implements Runnable {
	final DelayedSaveRunnable runnable;
	private final int index;
	private final List records;

	DelayedSaveCallback(DelayedSaveRunnable runnable, int index, List records) {
		this.runnable = runnable;
		this.index = index;
		this.records = records;
	}

	@Override
	public void run() {
		runnable.recovery.launchRestoreTask(index, records);
	}
}
