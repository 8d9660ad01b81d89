/*
 * Buffers survey records and saves them in batches while recording. startRecording creates a new
 * session id from the current time and a Timer whose FlushTask calls flush immediately and then
 * every 1000 ms. Each flush hands the pending records to SaveSurveyRecordTask, tagged with whether
 * this is the session's first batch. stopRecording cancels the timer and flushes whatever is left.
 */
package com.tornevik.wificonsole.system.survey.css;

import com.tornevik.wificonsole.system.survey.SaveSurveyRecordTask;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

import java.util.ArrayList;
import java.util.Timer;

public class CssRecordBuffer {

	private String sessionId;
	private Timer timer;
	private ArrayList pendingRecords;
	static CssRecordBuffer instance;
	private boolean firstFlush;

	private String buildDate = "20160730";

	private CssRecordBuffer() {

		this.pendingRecords = new ArrayList();
		this.firstFlush = true;

		init();
	}

	public static CssRecordBuffer getInstance() {
		if (instance == null) {
			instance = new CssRecordBuffer();
		}
		return instance;
	}

	private void init() {
	}

	final synchronized void flush() {
		if (!this.pendingRecords.isEmpty()) {
			// Copies the list before handing it over, so clearing the pending list below leaves
			// the batch being saved untouched.
			ArrayList toFlush = new ArrayList(this.pendingRecords);
			new SaveSurveyRecordTask().start(this.sessionId, toFlush,
					this.firstFlush);
			this.firstFlush = false;
			this.pendingRecords.clear();
		}
	}

	private void startTimer() {
		this.firstFlush = true;
		this.sessionId = "" + System.currentTimeMillis();
		this.timer = new Timer();
		this.timer.schedule(new FlushTask(this), 0L, 1000L);
	}

	private void stopTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer.purge();
			this.timer = null;
			// Final flush after cancelling, so records added since the last timer tick are still
			// saved.
			this.flush();
			this.firstFlush = true;
		}
	}

	public synchronized void addRecord(SurveyPoint p) {
		this.pendingRecords.add(p);
	}

	public void startRecording() {
		this.startTimer();
	}

	public void stopRecording() {
		this.stopTimer();
	}
}
