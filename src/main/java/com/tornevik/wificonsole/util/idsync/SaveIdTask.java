/*
 * Builds a fresh one-year record for this device and sends it to a server script as GET
 * parameters. If that succeeds, it sends a second request carrying a success status for the same
 * device id. createLicense fills the record from the current time and the Android id.
 * saveInBackground sets the email from the first task argument, drives both requests on a worker
 * thread and sets the saved flag. showResult then dismisses the progress dialog and shows a
 * confirmation alert only when saved is true; SilentSaveIdTask reuses the same flow without any
 * dialogs.
 */
package com.tornevik.wificonsole.util.idsync;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.provider.Settings;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.HttpJsonClient;
import com.tornevik.wificonsole.util.verification.LicenseInfo;
import com.tornevik.wificonsole.util.verification.ScriptUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveIdTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Per-instance client, unlike RetrieveIdTask's static one; SaveIdCancelListener aborts
	 * requests through this field.
	 */
	HttpJsonClient jsonClient = new HttpJsonClient();
	private String successKey = "success";
	/**
	 * Written on the worker thread and by SaveIdCancelListener, then read in showResult.
	 */
	boolean saved = false;
	private String taskName = "SaveIdToSqlDB";

	public SaveIdTask() {
		// Takes the application-wide context from MainScreenActivity, so appContext must already
		// be set when the task is constructed.
		context = MainScreenActivity.appContext;
	}

	// logging is disabled
	private void log(String tag, String logText) {
	}

	/**
	 * Returns null only if building the record throws. Issue date is now and expiry is now plus
	 * 365 days, both formatted as yyyy-MM-dd HH:mm:ss. Features and issued start at 0, and email
	 * stays empty until the caller sets it.
	 */
	public LicenseInfo createLicense() {
		LicenseInfo info = new LicenseInfo();
		try {
			long time = System.currentTimeMillis();
			Date issueDate = new Date(time);
			// 365 * 24 * 60 * 60 * 1000 = 31,536,000,000 ms; the L suffix keeps the product in
			// long arithmetic, since it exceeds the int range.
			long expirationTimeLong = time + (365L * 24 * 60 * 60 * 1000);//one year expiration
			Date expirationDate = new Date(expirationTimeLong);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Random random = new Random();
			String checkSum = "" + (1000 * random.nextInt(1));
			info.setDeviceId(getAndroidId(context));
			info.setExpireDate(format.format(expirationDate));
			info.setIssueDate(format.format(issueDate));
			info.setChecksum(checkSum);
			info.setFeatures(0);
			info.setIssued(0);
			info.setEmail("");
		}
		catch (Exception e) {
			log(taskName, e.toString());
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	/**
	 * Never returns null: a null lookup result and a thrown exception both yield an empty string.
	 */
	public String getAndroidId(Context context) {
		String deviceId = "";
		try {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (deviceId == null) {
				deviceId = "";
			}
		}
		catch (Exception ex) {
			deviceId = "";
			ex.printStackTrace();
		}
		return deviceId;
	}

	/**
	 * Every path returns null; success is reported only through saved. A missing record or a null
	 * first response leaves saved false, and success 1 on the first request sets it true. The
	 * second request can then reset it to false if it returns null or lacks the success key.
	 */
	protected String saveInBackground(String... args) {
		log(taskName, "doInBackground....");
		LicenseInfo dds = createLicense();
		if (dds == null) {
			log(taskName, "dds==null");
		}
		else {
			// With no first argument, an empty email is stored.
			dds.setEmail(args.length > 0 ? args[0] : "");
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// Parameter names match the record's column names, the same ones DeviceDatabase uses.
			params.add(new BasicNameValuePair("device_id", dds.getDeviceId()));
			params.add(new BasicNameValuePair("expire_date", dds.getExpireDate()));
			params.add(new BasicNameValuePair("features", String.valueOf(dds.getFeatures())));
			params.add(new BasicNameValuePair("issue_date", dds.getIssueDate()));
			params.add(new BasicNameValuePair("issued", String.valueOf(dds.getIssued())));
			params.add(new BasicNameValuePair("ck", dds.getChecksum()));
			params.add(new BasicNameValuePair("email", dds.getEmail()));
			log(taskName, "makeHttpRequest " + ScriptUrls.getAddRecordUrl() + " with " + params.toString() + "....");
			JSONObject result = jsonClient.request(ScriptUrls.getAddRecordUrl(), "GET", params);
			if (result == null) {
				log(taskName, "null from makeHttpRequest");
			}
			else {
				log(taskName, result.toString());
				try {
					// A missing success key throws here and jumps to the outer catch, so saved is
					// not set by this run.
					int isDataWritten = result.getInt(successKey);
					if (isDataWritten == 1) {
						saved = true;
						// Reuses the list for the status request, keeping only device_id plus
						// Status, sent to the same add-record script.
						params.clear();
						params.add(new BasicNameValuePair("device_id", dds.getDeviceId()));
						if (saved) {
							params.add(new BasicNameValuePair("Status", "success"));
						}
						else {
							params.add(new BasicNameValuePair("Status", "fail"));
						}
						log(taskName, "makeHttpRequest " + ScriptUrls.getAddRecordUrl() + " with " + params.toString() + "....");
						result = jsonClient.request(ScriptUrls.getAddRecordUrl(), "GET", params);
						if (result == null) {
							saved = false;
						}
						else {
							try {
								isDataWritten = result.getInt(successKey);
								// A reply whose success is not 1 leaves saved true from the first
								// request; only a null reply or a missing key turns it false.
								if (isDataWritten == 1) {
									log(taskName, "Status signature written successfully");
									saved = true;
								}
								else {
									log(taskName, "Not able to write status signature");
								}
							}
							catch (JSONException jex) {
								jex.printStackTrace();
								saved = false;
							}
						}
					}
				}
				catch (JSONException jex) {
					jex.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * On failure nothing is shown; the progress dialog is just dismissed.
	 */
	protected void showResult(String result) {
		progressDialog.dismiss();
		if (saved) {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			//Create the alert dialog
			AlertDialog alertDialog = alert.create();
			alertDialog.setTitle("Id data saved");
			alertDialog.setIcon(DrawableIds.ic_menu_info_details);
			alertDialog.setMessage("Id data successfully saved to SQL DB  ");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new SaveIdOkListener(this));
			alertDialog.show();
			alertDialog.setOnCancelListener(new SaveIdDismissListener(this));
		}
	}

	@Override
	protected String doInBackground(String... args) {
		return saveInBackground(args);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Built on the application context taken in the constructor.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Saving id data to SQL DB...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setOnCancelListener(new SaveIdCancelListener(this));
	}
}
