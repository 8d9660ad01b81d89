package com.tornevik.wificonsole.system.survey.ftp;

import com.tornevik.wificonsole.system.survey.activesurvey.IperfSurveyTest;

/**
 * This is the active survey implementation for the FTP test.
 * 
 */
public class FtpSurvey extends IperfSurveyTest {

	/**
	 * The FTP client task
	 * 
	 */
	private FtpSurveyTask task = new FtpSurveyTask();
	
	
	/* (non-Javadoc)
	 * @see com.tornevik.wificonsole.system.survey.activesurvey.IperfSurveyTest#startPolling()
	 */
	@Override
	public void startPolling() {
		// Reset and start stamp come before polling so report times and statistics cover only this
		// run.
		FtpThroughputStats.getInstance().reset();
		FtpThroughputStats.getInstance().setStartTime(System.currentTimeMillis());
		super.startPolling();
	}
	
	/* (non-Javadoc)
	 * @see com.tornevik.wificonsole.system.survey.activesurvey.IperfSurveyTest#canStartPolling()
	 */
	@Override
	public boolean canStartPolling() {
		// False when the task is already running.
		return task.start();
	}
	
	/* (non-Javadoc)
	 * @see com.tornevik.wificonsole.system.survey.activesurvey.IperfSurveyTest#isRunning()
	 */
	@Override
	public boolean isRunning() {
		return task.isRunning();
	}
	
	/* (non-Javadoc)
	 * @see com.tornevik.wificonsole.system.survey.activesurvey.IperfSurveyTest#finish()
	 */
	@Override
	protected void finish() {
		// If no result is stored yet, getResults runs the test on this thread before returning.
		results = task.getResults();
		super.finish();
	}

}
