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
			// behind them. Runs SurveyRecovery with the argument "backup", passed as the String[]
			// its doInBackground casts to (the task is a raw AsyncTask).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new SurveyRecovery(owner.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"backup"});
			else
				new SurveyRecovery(owner.activity).execute(new String[]{"backup"});
		}else
			owner.handler.postDelayed(owner.backupTask, 100);
	}
}
