/*
 * Keeps start and end timestamps for a survey run, with -1 meaning not set; reset puts both back
 * to -1.
 */
package com.tornevik.wificonsole.system.survey.activesurvey;

public class ActiveSurveyDataModel {

	private long startTime = -1;
	protected long endTime = -1;
	/**
	 * Protected, so subclasses can read and replace it directly.
	 */
	protected String modelName = "ActiveSurveyDataModel";

	// Clear the content of the model
	public void reset() {
		startTime = -1;
		endTime = -1;
	}

	public void setStartTime(long aTime) {
		startTime = aTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setEndTime(long aTime) {
		endTime = aTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
