/*
 * Once the activity is ready, reads the survey server base URL from the first line of the config
 * file in the temp folder. It builds the two record-fetching script URLs from it and starts
 * RetrieveSurveyRecordListTask. Until the activity is ready it reposts itself every 200 ms.
 */
package com.tornevik.wificonsole.system;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.survey.RetrieveSurveyRecordListTask;
import com.tornevik.wificonsole.util.ConfigFiles;
import com.tornevik.wificonsole.util.verification.ScriptUrls;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

class ConfigLoadTask
	implements Runnable
{
	final FloorMapController owner;

	ConfigLoadTask(FloorMapController FloorMapController)
	{
		owner = FloorMapController;
	}

	public void run()
	{
		if(owner.activityReady){
			String filePath = MainScreenActivity.tempFolderPath + "/"+ScriptUrls.configFileName;
			BufferedReader reader;
			try {
				reader = new BufferedReader(new FileReader(filePath));
				String bareUrl;
				try {
					bareUrl = reader.readLine();
					if(bareUrl == null)
						bareUrl = "http://survey-server.example/php/";
					owner.activity.savedChannel = bareUrl + "get_wifisurveyrecords.php";
					owner.activity.savedLevel = bareUrl + "get_wifisurveydatarecords.php";
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				// A missing file stops here and no record list is fetched, whereas a read error
				// after opening is only printed and the task still starts.
				MainScreenActivity.showToast(owner.activity.getBaseContext(), 
						"db_php_script_url.cfg file not found. Please restart the application and configure the SQL DB Php Script Url", 
						Toast.LENGTH_LONG);
				e.printStackTrace();
				return;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new RetrieveSurveyRecordListTask(owner.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			else new RetrieveSurveyRecordListTask(owner.activity).execute(new String[0]);
		}else
			owner.handler.postDelayed(owner.loadConfigTask, 200);
	}
}
