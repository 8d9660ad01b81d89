/*
 * Ties ping progress and results back to the results dialog: both refresh its views if changed,
 * and a finished run either starts another or ends the test.
 */
package com.tornevik.wificonsole.system.survey.activeping;

/**
 * Ping task whose callbacks refresh the panel and relaunch periodic tests.
 */
class SurveyResultTask extends PingTask
{
	final PingResultsDialog panel;

	SurveyResultTask(PingResultsDialog activepingPanel) 
	{
		panel = activepingPanel;
	}
	
	public void handleResult(String result)
	{
		super.onPostExecute(result);
		
		panel.refreshIfChanged();
		
		// Relaunches only while the config is periodic and the start/stop toggle is still checked;
		// otherwise onTestFinished runs.
		if(panel.config.isPeriodic() && panel.startStopButton.isChecked())
		{
			panel.launchTask();
		}
		else
		{
			panel.onTestFinished();
		}
	}
	
	public void handleProgress(String... progress)
	{
		super.onProgressUpdate(progress);
		panel.refreshIfChanged();
	}

	@Override
	public void onPostExecute(String result)
	{
		handleResult((String) result);
	}

	@Override
	public void onProgressUpdate(String... progress)
	{
		handleProgress((String[]) progress);
	}
}
