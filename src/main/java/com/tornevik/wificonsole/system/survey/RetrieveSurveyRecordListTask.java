/*
 * AsyncTask that asks the server for the list of saved survey records and offers them for
 * selection. In the background, if the activity has a database, it sends a parameterless GET to
 * activity.savedChannel, keeps the JSON in response and posts ShowSurveyRecordListRunnable.
 * Otherwise it posts a failure toast. Both paths dismiss the progress dialog shown in
 * onPreExecute.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.HttpJsonClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RetrieveSurveyRecordListTask extends AsyncTask {
	private static String taskName = "RetrieveSurveyFromSqlDB";

	/**
	 * Read by ShowSurveyRecordListRunnable; a null value is shown as a failure.
	 */
	JSONObject response;
	private HttpJsonClient requester = new HttpJsonClient();
	private ProgressDialog progressDialog;
	private List records;
	/**
	 * Filled by ShowSurveyRecordListRunnable and passed on to RetrieveSurveyDataTask when a record
	 * is clicked.
	 */
	JSONArray recordsArray = null;
	/**
	 * JSON keys the runnable uses for the success flag, the record array and each record's display
	 * name.
	 */
	String successKey = "success";
	String recordsKey = "surveyrecords";
	String recordNameKey = "SurveyRecordName";
	protected MainScreenActivity activity;

	public RetrieveSurveyRecordListTask(MainScreenActivity activity) {
		this.activity = activity;
	}

	/**
	 * Rerieving all survey records from SQL DB
	 * */
	protected String loadRecordList(String... args) {
		if (activity.hasDatabase()) {
			records = new ArrayList();
			response = requester.request(activity.savedChannel, "GET", records);

			progressDialog.dismiss();

			activity.runOnUiThread(new ShowSurveyRecordListRunnable(this));
		} else {
			progressDialog.dismiss();
			activity.runOnUiThread(() -> MainScreenActivity.showToast(activity.getBaseContext(),
					"Failed to retrieve survey data", Toast.LENGTH_SHORT));
		}

		return null;
	}

	/**
	 * Called by the cancel listener to abort the pending GET.
	 */
	protected void cancelRequest() {
		requester.abort("GET");
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// The cast needs a String[] argument.
		return loadRecordList((String[]) arg0);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Retrieving survey records from DB...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Cancelling the dialog through back aborts the request; touches outside are ignored.
		progressDialog
				.setOnCancelListener(new RetrieveSurveyRecordListCancelListener(
						this));
	}

}
