/*
 * Uploads the current survey to a remote service on a background thread. onPreExecute shows a
 * cancellable progress dialog, doInBackground runs uploadSurvey with the record name as its first
 * argument, and onPostExecute hands the result to showResult on the UI thread. uploadSurvey sends
 * a record request, then one request per survey point, then a status request, and each step can
 * change the shared succeeded flag that showResult and cancelUpload also use. showSaveDialog asks
 * for the record name and hands it to SaveSurveyClickListener.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.system.MapViewport;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.HttpJsonClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveSurveyToDbTask extends AsyncTask
{
	protected HttpJsonClient httpHelper = new HttpJsonClient();
	protected MainScreenActivity activity;
	protected JSONObject response;
	/**
	 * A response counts as success only when this key holds 1.
	 */
	protected String successKey = "success";
	protected boolean succeeded = false;
	/**
	 * Together with succeeded, decides which result dialog showResult opens.
	 */
	protected boolean uploaded = false;
	protected int pointCount;
	protected MapViewport floorMap;
	protected ArrayList surveyPoints;
    protected ArrayList points;
	protected ProgressDialog progressDialog;
	protected String recordName;

	/**
	 * Captures the activity's survey point list and viewport, the AP count, and a separate list
	 * holding the same AP objects as mapResults.
	 */
	public SaveSurveyToDbTask(MainScreenActivity mainScreenActivity)
	{
		this.activity = mainScreenActivity;
		this.pointCount = this.activity.wifiData.mapResults.size();
		this.points = new ArrayList();		
		this.surveyPoints = this.activity.wifiData.surveyPoints;
		this.floorMap = this.activity.mainView.viewport;
		Iterator i = this.activity.wifiData.mapResults.iterator();
		while (i.hasNext())
		{
			WifiAp c = (WifiAp)i.next();
			points.add(c);
		}
		recordName = "";
	}

	/**
	 * Parameters of the first request: record name, survey point count, AP count and the survey
	 * info built by the main view.
	 */
	private ArrayList buildRecordParams(int surveyPointCount)
	{
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("SurveyRecordName", recordName));
		params.add(new BasicNameValuePair("NumberOfSurveyPoints", 
				String.valueOf(surveyPointCount)));
		params.add(new BasicNameValuePair("NumberOfAccessPoints",String.valueOf(activity.wifiData.mapResults.size())));
		
		params.add(new BasicNameValuePair("FloorMapImagePathInDevice",
				this.activity.getMainView().buildSurveyInfo(this.activity.getMainView())));
		return params;
	}

	/**
	 * The Status value reflects succeeded at the time it is built, so a failed point upload is
	 * reported as "fail".
	 */
	private ArrayList buildStatusParams(int surveyPointCount) {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("SurveyRecordName", recordName));
		if(this.succeeded) {
			params.add(new BasicNameValuePair("Status", "success"));
		} else {
			params.add(new BasicNameValuePair("Status", "fail"));
		}
		return params;
	}

	/**
	 * Location is empty when there are no survey points or the index is past the list. AP details
	 * come from mapResults and mapViews, not the point's own scans, so every point request carries
	 * the same AP block, e.g. A1x1;y1>A2x2;y2.
	 */
	private ArrayList buildPointParams(int surveyPointIndex)
	{
		String location = "";		
		if(activity.wifiData.getPointCount() > 0 && surveyPointIndex < this.surveyPoints.size()) {
			location = ((SurveyPoint) this.surveyPoints.get(surveyPointIndex)).toPreciseString();
		}
		String apDetails = "";
		for (int i=0; i<activity.wifiData.mapResults.size(); i++) {
			apDetails += ((WifiAp) activity.wifiData.mapResults.get(i)).toString();
			apDetails += ((ApMarker) activity.wifiData.mapViews.get(i)).x + ";" + ((ApMarker) activity.wifiData.mapViews.get(i)).y;
			if (i != activity.wifiData.mapResults.size()-1) {
				apDetails += ">";
			}
		}
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("SurveyRecordName", recordName));
		params.add(new BasicNameValuePair("SurveyLocation", location));
		params.add(new BasicNameValuePair("APDetails", apDetails));
		return params;
	}

	// Runs in the background: sends the record, then its points, then the final status.
	protected String uploadSurvey(String... args)
	{
		// Without a database nothing is sent and the task reports failure.
		if (!this.activity.hasDatabase()) {
			this.succeeded = false;
			return null;
		}

		recordName = args[0];
		int n = Edition.getInstance().getCappedSurveyPoints();
		ArrayList params = buildRecordParams(n);
		// The record request goes to savedSsid, while the point requests below go to savedBssid.
		this.response = this.httpHelper.request(this.activity.savedSsid, "GET", params);//RecordName
		if (this.response == null) {
			this.succeeded = false;
			return null;
		}
		
		try {
			// A missing success key throws JSONException, which is handled as failure.
			if(this.response.getInt(this.successKey) == 1){
				this.succeeded = true;
			} else {
				this.succeeded = false;
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.succeeded = false;
			return null;
		}

		// record saved, now add survey point data; the first point is always sent
		int i = 0;
		// A failed point stops the loop, but the status request below is still sent.
		do {
			params = buildPointParams(i);
			this.response = this.httpHelper.request(this.activity.savedBssid, "GET", params);//pointName

			// no response: stop sending points
			if (this.response == null) {
				this.succeeded = false;
				break;
			}
			try {
				if(this.response.getInt(this.successKey) == 1) {
					this.succeeded = true;	
				} else {
					this.succeeded = false;
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.succeeded = false;
				break;
			}
		} while (++i < n);
		
		// report the final status of the record
		params = buildStatusParams(n);
		// The status request goes to savedSsid; its success value is read only to detect a
		// malformed reply, which marks the upload as failed.
		this.response = this.httpHelper.request(this.activity.savedSsid, "GET", params);//RecordName
		if (this.response == null) {
			this.succeeded = false;
			return null;
		}
		
		try {
			this.response.getInt(this.successKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
			this.succeeded = false;
			
		}
		// Always returns null; the outcome is carried by succeeded.
		return null;
	}

	/**
	 * Aborts the pending GET request and marks the upload as failed.
	 */
	public void cancelUpload(DialogInterface dialog)
	{
		this.httpHelper.abort("GET");
		this.succeeded = false;
	}

	protected void showResult(String result)
	{
		try
		{
			// Dismissing a progress dialog whose window is no longer attached throws
			// IllegalArgumentException, which is caught below.
			this.progressDialog.dismiss();
			// succeeded and uploaded together open the upload dialog with the record ID, succeeded
			// alone opens the saved dialog, and failure shows a toast.
			if ((this.succeeded) && (this.uploaded)) {
				AlertDialog alertDialog = new AlertDialog.Builder(this.activity).create();
				alertDialog.setTitle("Survey data succesfully uploaded");
				alertDialog.setIcon(DrawableIds.ic_menu_info_details);
				alertDialog.setMessage("Survey data can be retrieved with the following ID:  " + recordName);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK", 
						new DbSaveOkClickListener(this));
				alertDialog.show();
				alertDialog.setOnCancelListener(
						new DbSaveDismissListener(this));
			} else if (this.succeeded) {
				AlertDialog alertDialog = new AlertDialog.Builder(this.activity).create();
				alertDialog.setTitle("Survey data saved");
				alertDialog.setIcon(DrawableIds.ic_menu_info_details);
				
				alertDialog.setMessage("Survey data successfully saved to DB as " + recordName);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK", new StopSurveyClickListener(this));
				alertDialog.show();
				alertDialog.setOnCancelListener(new SurveyCancelListener(this));
				
			} else {
				MainScreenActivity.showToast(activity.getBaseContext(), "Failed to save survey data to DB", Toast.LENGTH_SHORT);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showSaveDialog(boolean upload)
	{
		// With no APs on the map there is nothing to save, so only a toast is shown.
		if (this.activity.wifiData.mapResults.size() == 0 ) {
			MainScreenActivity.showToast(this.activity, "There is no WiFi to be saved.", Toast.LENGTH_SHORT);
			return;
		}
		
		LayoutInflater inf = this.activity.getLayoutInflater();
		View ui = inf.inflate(LayoutResources.wificonsole_save_to_sql, null);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
		alertDialog.setPositiveButton("Yes", new SaveSurveyClickListener(this,ui,upload));
		alertDialog.setNegativeButton("No", new DismissClickListener(this));
		AlertDialog dialog = alertDialog.create();
		dialog.setView(ui);
		dialog.setTitle("Save as...");
		dialog.setCancelable(true);

		// Showing a dialog for a finishing activity would fail, so it returns first.
		if (this.activity.isFinishing()) {
			return;
		}
		dialog.show();
		EditText filename;		
		// The field is looked up after show, because the dialog's content view exists only once it
		// has been shown.
		filename = (EditText) dialog.findViewById(ResourceIds.editTextSqlRecordName);
		// The default name is "sd" followed by the hour, minute and second, then the day, month
		// and year, all joined by underscores.
		filename.setText("sd" + "_" + (String)DateFormat.format("kk_mm_ss", 
				new Date()) + "_" + (String)DateFormat.format("dd_MM_yyyy", 
						new Date()));
	}

	@Override
	protected Object doInBackground(Object[] args)
	{
		return uploadSurvey((String[])args);
	}

	@Override
	protected void onPostExecute(Object o)
	{
		showResult((String)o);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setMessage("Saving survey data to  DB.");
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.show();
		// Cancelling the progress dialog goes to DbSaveCancelListener, which aborts the upload.
		this.progressDialog.setOnCancelListener(new DbSaveCancelListener(this));
	}
}
