/*
 * Turns scanning on in the report manager once the activity is ready, otherwise retries every 50
 * ms.
 */
package com.tornevik.wificonsole.system;

class SurveyStartTask
	implements Runnable
{
	final FloorMapController owner;

	SurveyStartTask(FloorMapController FloorMapController)
	{
		owner = FloorMapController;
	}

	public void run()
	{
		if(owner.activityReady){
			owner.activity.reportManager.setScanningEnabled(true);
		}else
			owner.handler.postDelayed(owner.surveyStartTask, 50);
	}
}
