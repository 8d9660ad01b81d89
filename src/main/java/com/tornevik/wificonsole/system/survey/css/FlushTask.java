/*
 * Timer task that CssRecordBuffer schedules once per second, each run flushing pending survey
 * records.
 */
package com.tornevik.wificonsole.system.survey.css;

import java.util.TimerTask;

class FlushTask extends TimerTask {
	
	final CssRecordBuffer buffer;

	public FlushTask(CssRecordBuffer css_RecScanner) {
		 this.buffer = css_RecScanner;
	}

	@Override
	public void run() {
		this.buffer.flush();
	}
}
