/*
 * Uploads a list of survey points to server scripts in the background. start stores the record
 * name, points and addToTable flag, then runs the task once. doInBackground sends each point with
 * an HTTP GET; when addToTable is set, the first point also adds a row to the survey table. Any
 * failed request, response without success 1, or JSON error stops the upload and yields null.
 * onPostExecute clears the points only when the upload succeeded.
 */
package com.tornevik.wificonsole.system.survey;

import android.os.AsyncTask;
import android.util.Log;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.ConfigFiles;
import com.tornevik.wificonsole.util.HttpJsonClient;
import com.tornevik.wificonsole.util.verification.ScriptUrls;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveSurveyRecordTask extends
		AsyncTask {

	/**
	 * A response counts as successful only when this key holds 1.
	 */
	private String successKey = "success";
	private String recordName;
	private ArrayList<SurveyPoint> points;
	/**
	 * Kept across points and only updated while the activity's point count is above 0; otherwise
	 * the previous value, at first "", is sent again.
	 */
	private String surveyLocation = "";
	private boolean addToTable = false;

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Sends the survey points to the server; returns the record name on
	 * success, null on failure.
	 * */
	protected String saveRecords(String... args) {
		Log.d("SaveCSSToSqlDB", "adding new record ....");
		if (points == null || points.isEmpty()) {
			return null;
		}

		Log.d("SaveCSSToSqlDB", "number of points ="
				+ points.size());

		// Same script base URL as the other record scripts: the first line of the SQL DB config file.
		String baseUrl = ConfigFiles.readServerUrl(ScriptUrls.configFileName);
		String urlDataUrl = baseUrl + "add_record_to_wifisurveydatatable.php";
		String urlTableUrl = baseUrl + "add_record_to_wifisurveytable.php";

		HttpJsonClient jClient = new HttpJsonClient();
		Iterator<SurveyPoint> itr = points.iterator();
		while (itr.hasNext()) {
			SurveyPoint point = itr.next();
			ArrayList params = buildApParams(point);
			ArrayList paramsforWifiSurveyTable = buildSurveyParams(point);
			JSONObject json = null;
			int success;

			// The flag is cleared on first use, so only the first point adds a table row; later
			// points go only to the data script.
			if (this.addToTable == true) { // fill table data
				addToTable = false;
				Log.d("SaveCSSToSqlDB",
						"adding a record to TABLE...SurveyRecordName="
								+ this.recordName);
				Log.d("SaveCSSToSqlDB",
						"adding a record to TABLE...paramsforWifiSurveyTable="
								+ paramsforWifiSurveyTable);
				json = jClient.request(urlTableUrl, "GET",
						paramsforWifiSurveyTable);
				if (json == null) {
					Log.d("SaveCSSToSqlDB",
							"adding a record to TABLE...failed jason=null");
					return null;
				}
				try {
					success = json.getInt(successKey);
					if (success != 1) {
						Log.d("SaveCSSToSqlDB",
								"adding a record to TABLE...failed success="
										+ success);
						return null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.d("SaveCSSToSqlDB",
							"adding a record to TABLE...failed e="
									+ e.getMessage());
					return null;
				}
				Log.d("SaveCSSToSqlDB", "added a record to TABLE...successl");
			}

			Log.d("SaveCSSToSqlDB",
					"adding a record to DATA...paramsforWifiSurveyDataTable="
							+ params);

			json = jClient.request(urlDataUrl, "GET", params);
			if (json == null) {
				Log.d("SaveCSSToSqlDB",
						"adding a record to DATA...failed jason==null");
				return null;
			}

			try {
				success = json.getInt(successKey);
				if (success != 1) {
					Log.d("SaveCSSToSqlDB",
							"adding a record to DATA...failed success="
									+ success);
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d("SaveCSSToSqlDB",
						"adding a record to DATA...failed e=" + e.getMessage());
				return null;
			}
			Log.d("SaveCSSToSqlDB", "added a record to DATA..success");

		}

		// A null record name cannot be told apart from a failure, so the points are then kept.
		return this.recordName;
	}

	/**
	 * Clears the saved points once the background task has saved them.
	 * **/
	protected void clearPoints(String recordName) {
		// The list cleared is the one passed to start, so the caller sees it emptied.
		try {
			if (recordName != null && points != null && (!points.isEmpty())) {
				points.clear();
			}
			
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * AsyncTask runs only once per instance, so each upload needs a new task.
	 */
	public void start(String recordName, ArrayList<SurveyPoint> pointsToSave,
			boolean addToTable) {
		this.points = pointsToSave;
		this.addToTable = addToTable;
		this.recordName = recordName;
		this.execute(new String[] { this.recordName });
	}

	private ArrayList buildApParams(SurveyPoint point) {
		if (((MainScreenActivity) MainScreenActivity.appContext).wifiData.getPointCount() > 0) {
			surveyLocation = point.toPreciseString();
		}

		String apDetails = "";
		// Each access point adds its toString, level, ";" and channel, with ">" between entries.
		// An AP printing "X" at level -70 on channel 6, then "Y" at -80 on 11, gives
		// "X-70;6>Y-80;11".
		for (int i = 0; i < point.getScans().size(); i++) {
			apDetails += ((WifiAp) point.getScans().get(i)).toString();
			apDetails += ((WifiAp) point.getScans().get(i)).level;
			apDetails += ";";
			apDetails += ((WifiAp) point.getScans().get(i)).channel;
			if (i != (point.getScans().size() - 1)) {
				apDetails += ">";
			}
		}

		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("SurveyRecordName", this.recordName));
		params.add(new BasicNameValuePair("Timestamp", "" + point.timestamp));
		params.add(new BasicNameValuePair("SurveyLocation", surveyLocation));
		params.add(new BasicNameValuePair("APDetails", apDetails));

		return params;
	}

	private ArrayList buildSurveyParams(SurveyPoint point) {
		String floorMapImagePath, startTime, stopTime, Code;

		MainScreenActivity activity = ((MainScreenActivity) MainScreenActivity.appContext);
		// Code is the current floor's project name.
		Code = activity.wifiData.getDataStore().getCurrentFloor()
				.getProject();

		int numberOfSurveyPoints = 0;
		int Survey_Seq = 53;
		int numberOfAccessPoints = point.getScans().size();
		String DeviceMac = point.macAddress;
		floorMapImagePath = activity.getMainView()
				.buildSurveyInfo(activity.getMainView());
		// StartTimestamp sends the record name. NumberOfSurveyPoints, Survey_Seq and StopTimestamp
		// are sent as the fixed values set here.
		startTime = this.recordName;
		stopTime = "1470842704065";
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("SurveyRecordName", this.recordName));
		params.add(new BasicNameValuePair("NumberOfSurveyPoints", String.valueOf(numberOfSurveyPoints)));
		params.add(new BasicNameValuePair("NumberOfAccessPoints", String.valueOf(numberOfAccessPoints)));
		params.add(new BasicNameValuePair("FloorMapImagePathInDevice", floorMapImagePath));
		params.add(new BasicNameValuePair("StartTimestamp", startTime));
		params.add(new BasicNameValuePair("StopTimestamp", stopTime));
		params.add(new BasicNameValuePair("Code", Code));
		params.add(new BasicNameValuePair("Survey_Seq", String.valueOf(Survey_Seq)));
		params.add(new BasicNameValuePair("DeviceMac", DeviceMac));
		return params;

	}

	@Override
	protected Object doInBackground(Object... args) {
		// start passes a String[] as the varargs array, so this cast holds. saveRecords reads the
		// record name from the field, not from these args.
		return saveRecords((String[]) args);
	}

	@Override
	protected void onPostExecute(Object recordName) {
		clearPoints((String) recordName);
	}
}
