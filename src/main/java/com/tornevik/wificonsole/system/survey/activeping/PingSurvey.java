/*
 * Fits one ping run into the polling cycle of IperfSurveyTest. The constructor turns off periodic
 * mode and creates a PingTask, canStartPolling launches it, and finish copies its stats into
 * results and stamps the end time.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import com.tornevik.wificonsole.system.survey.activesurvey.IperfSurveyTest;

public class PingSurvey extends IperfSurveyTest{
	
	private PingTask pingTask;
	
	public PingSurvey(){
		PingSettings.getInstance().setPeriodic(false);
		pingTask = new PingTask();
		
	}
	
	@Override
	public void startPolling() {
		// Resets the shared results and stamps the start time before the base polling begins.
		ActivePingSurvey.getInstance().reset();
		ActivePingSurvey.getInstance().setStartTime(System.currentTimeMillis());
		super.startPolling();
	}
	
	@Override
	public boolean canStartPolling() {
		return pingTask.start();
	}
	
	@Override
	public boolean isRunning() {
		return pingTask.isRunning();
	}
	
	@Override
	protected void finish(){
		results = pingTask.getResults();
		ActivePingSurvey.getInstance().setEndTime(System.currentTimeMillis());
		super.finish();
	}

}
