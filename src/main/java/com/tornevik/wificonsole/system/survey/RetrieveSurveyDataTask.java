/*
 * AsyncTask that fetches one survey record's data from a server. In the background it reads the
 * selected header from recordsArray and parses the counts and floor-map settings. It then sends a
 * GET with name, row offset and row count to activity.savedLevel and posts
 * ApplySurveyDataRunnable, which builds the points and sets success. onPreExecute shows a
 * cancellable progress dialog; onPostExecute dismisses it, resumes scanning and shows a toast
 * according to success. The protected fields are shared with the apply runnables and the SQLite
 * subclass.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.MapViewport;
import com.tornevik.wificonsole.util.HttpJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveSurveyDataTask extends AsyncTask {
	protected MainScreenActivity activity;

	protected ProgressDialog progressDialog;
	protected HttpJsonClient requester = new HttpJsonClient();
	/**
	 * Name-value parameters of the GET request.
	 */
	protected List records;

	protected JSONArray surveyRecords = null;
	protected JSONObject surveyResponse;
	protected int numberOfSurveyPoints = 0;
	protected int numberOfAccessPoints = 0;
	/**
	 * Stays false until an apply runnable sets it; finishLoading reads it for the result toast.
	 */
	protected boolean success = false;

	private JSONArray recordsArray = null;
	protected int recordIndex = 0;

	/**
	 * Leaves recordsArray null; used by the SQLite subclass, whose loadSurvey does not read it.
	 */
	public RetrieveSurveyDataTask(MainScreenActivity activity) {
		this.activity = activity;
	}

	/**
	 * this is executed after the click event onListviewItemClickListener event
	 */
	public RetrieveSurveyDataTask(MainScreenActivity activity,
	                              JSONArray recordsArray, int index) {
		this.activity = activity;

		this.recordsArray = recordsArray;
		this.recordIndex = index;
	}

	/**
	 * Getting survey data from server
	 * */
	protected String loadSurvey(String... args) {
		try {
			String selectedSurveyRecordName;
			String numberOfSurveyPointsString;
			String numberOfAccessPointsString;
			String startingSurveyRowNumberString;
			String floorMapPath, floorMapName = null, split[];
			float scale = MapViewport.defaultScale;

			// A bad index or missing key throws JSONException, which ends the load with success
			// false.
			selectedSurveyRecordName = recordsArray.getJSONObject(recordIndex)
					.getString("SurveyRecordName");

			numberOfSurveyPointsString = recordsArray.getJSONObject(
					recordIndex).getString("NumberOfSurveyPoints");
			numberOfAccessPointsString = recordsArray.getJSONObject(
					recordIndex).getString("NumberOfAccessPoints");
			startingSurveyRowNumberString = recordsArray.getJSONObject(
					recordIndex).getString(
					"StartingRowNumberInWifiSurveyDataTable");
			split = recordsArray.getJSONObject(recordIndex).getString(
					"FloorMapImagePathInDevice").split(",");

			floorMapPath = split[0];
			if (split.length > 1)
				floorMapName = split[1];
			if (split.length > 2) {
				scale = Float.parseFloat(split[2]);
			}

			try {
				numberOfSurveyPoints = Integer
						.parseInt(numberOfSurveyPointsString);
				numberOfAccessPoints = Integer
						.parseInt(numberOfAccessPointsString);
			} catch (NumberFormatException e1) {
				success = false;
				e1.printStackTrace();
				return null;
			}

			// For a header with a starting row of 40 and 25 points, the request carries
			// RowOffset=40 and RowCount=25.
			records = new ArrayList();
			records.add(new BasicNameValuePair("SurveyRecordName",
					selectedSurveyRecordName));
			records.add(new BasicNameValuePair("RowOffset",
					startingSurveyRowNumberString));
			records.add(new BasicNameValuePair("RowCount",
					numberOfSurveyPointsString));

			// Blocks the background thread until the request returns. The runnable is posted even
			// when the response is null and treats that as failure.
			surveyResponse = requester.request(activity.savedLevel, "GET",
					records);
			activity.runOnUiThread(new ApplySurveyDataRunnable(this,
					floorMapPath, floorMapName, scale));
		} catch (JSONException e2) {
			success = false;
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}

		return null;
	}

	protected void cancelRequest() {
		requester.abort("GET");
	}

	/**
	 * After completing message
	 * */
	protected void finishLoading(String arg0) {
		try {
			// An exception from dismiss skips the remaining steps, including resumeScan and the
			// toast.
			progressDialog.dismiss();

			activity.reportManager.resumeScan();

			if (success) {
				MainScreenActivity.showToast(activity.getBaseContext(),
						"Survey data retrieved successfully", Toast.LENGTH_LONG);
				activity.optionsMenu.updateCssChartItem();
			} else
				MainScreenActivity.showToast(activity.getBaseContext(),
						"Failed to retrieve survey data", Toast.LENGTH_LONG);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// The cast needs a String[] argument, which callers pass as new String[0].
		return loadSurvey((String[]) arg0);
	}

	@Override
	protected void onPostExecute(Object arg0) {
		finishLoading((String) arg0);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog
				.setMessage("Retrieving survey data of the selected record from SQL DB...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Cancelling the dialog, through back since touches outside are ignored, calls
		// cancelRequest.
		progressDialog
				.setOnCancelListener(new RetrieveSurveyDataCancelListener(this));
	}

}
