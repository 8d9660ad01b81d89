/*
 * Switches the survey setup to outdoor mode, then 100 ms later posts a DelayedSaveCallback that
 * starts the restore.
 */
package com.tornevik.wificonsole.system.survey;

import android.os.Handler;

import java.util.List;

class DelayedSaveRunnable implements Runnable {
	private final int index;
	private final List records;
	final SurveyRecovery recovery;
	
	DelayedSaveRunnable(SurveyRecovery recovery, int index, List records) {
		this.recovery = recovery;
		this.index = index;
		this.records = records;
	}
	
	@Override
	public void run() {
		SurveyConfigDialog.getInstance().selectOutdoor();
		
		// The Handler binds to the current thread's Looper, so run must be called on a thread that
		// has one.
		Handler uiHandler = new Handler();
        uiHandler.postDelayed(new DelayedSaveCallback(this, index, records), 100);
	}
}
