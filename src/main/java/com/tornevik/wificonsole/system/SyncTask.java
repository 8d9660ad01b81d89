/*
 * Runs SurveyRecovery with no arguments, on the thread pool where available, unlike BackupTask's
 * "backup" argument, and retries every 100 ms while the activity is not ready.
 */
package com.tornevik.wificonsole.system;

import android.os.AsyncTask;
import android.os.Build;

import com.tornevik.wificonsole.system.survey.SurveyRecovery;

class SyncTask
	implements Runnable
{
	final FloorMapController owner;

	SyncTask(FloorMapController FloorMapController)
	{
		owner = FloorMapController;
	}

	public void run()
	{
		if(owner.activityReady){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new SurveyRecovery(owner.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			else
				new SurveyRecovery(owner.activity).execute(new String[0]);
		}else
			owner.handler.postDelayed(owner.syncTask, 100);
	}
}
