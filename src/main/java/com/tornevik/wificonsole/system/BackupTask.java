package com.tornevik.wificonsole.system;

import android.os.AsyncTask;
import android.os.Build;

import com.tornevik.wificonsole.system.survey.SurveyRecovery;

class BackupTask
	implements Runnable
{
	final FloorMapController owner;

	BackupTask(FloorMapController FloorMapController)
	{
		owner = FloorMapController;
	}

	public void run()
	{
		if(owner.activityReady){
			// Using the thread pool lets this AsyncTask run next to others instead of queuing
			// behind them. Runs SurveyRecovery with the argument "backup".
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new SurveyRecovery(owner.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "backup");
			else
				new SurveyRecovery(owner.activity).execute("backup");
		}else
			owner.handler.postDelayed(owner.backupTask, 100);
	}
}
