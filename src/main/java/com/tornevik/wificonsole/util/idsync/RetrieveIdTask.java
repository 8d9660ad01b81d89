/*
 * Fetches this device's id record from a server script as JSON, in two ways. fetchDeviceLicense is
 * a blocking static call that returns a LicenseInfo or null. The AsyncTask path shows a
 * cancellable progress dialog and requests the record on a worker thread. It hands the raw
 * response to RetrieveIdResultRunnable on the UI thread, then toasts according to the succeeded
 * flag that runnable sets. The HTTP client is static, so every instance and the cancel listener
 * share it.
 */
package com.tornevik.wificonsole.util.idsync;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.provider.Settings;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.HttpJsonClient;
import com.tornevik.wificonsole.util.verification.LicenseInfo;
import com.tornevik.wificonsole.util.verification.ScriptUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveIdTask extends AsyncTask<String, Void, String> {

	MainScreenActivity myContext;
	private ProgressDialog progressDialog;
	boolean succeeded = false;
	/**
	 * Static and package-visible so RetrieveIdCancelListener can abort the in-flight request
	 * through it.
	 */
	static HttpJsonClient jsonClient = new HttpJsonClient();
	static String successKey = "success";
	private static String taskName = "retrievIdfromSqlDB";

	public RetrieveIdTask(MainScreenActivity context) {
		myContext = context;
	}

	/**
	 * Returns null when the request gives no JSON, success is not 1, or a field is missing. With
	 * success 1 and found 0 it returns a LicenseInfo whose only set field is issued 0, so callers
	 * can tell a missing record from a failure.
	 */
	public static LicenseInfo fetchDeviceLicense(String deviceId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_id", deviceId));
		JSONObject result = jsonClient.request(ScriptUrls.getIdRecordUrl(), "GET", params);
		if (result != null) {
			try {
				int success = result.getInt(successKey);
				int deviceIdentity = result.getInt("found");

				if (success == 1) {
					LicenseInfo info = new LicenseInfo();
					if (deviceIdentity > 0) {

						info.setDeviceId(result.getString("device_id"));
						info.setExpireDate(result.getString("expire_date"));
						info.setFeatures(result.getInt("features"));
						info.setIssueDate(result.getString("issue_date"));
						info.setIssued(result.getInt("issued"));
						info.setChecksum(result.getString("ck"));
						info.setEmail(result.getString("email"));
					}
					else {
						info.setIssued(0);
					}
					return info;
				}
			}
			catch (JSONException jex) {
				jex.printStackTrace();
			}
		}
		return null;
	}

	protected String retrieveInBackground(String... args) {
		// Cleared before the request; only RetrieveIdResultRunnable sets it back to true.
		succeeded = false;
		String deviceId = "";
		// A null from Settings.Secure or any exception falls back to an empty id, which is still
		// sent as device_id.
		try {
			deviceId = Settings.Secure.getString(myContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (deviceId == null) {
				deviceId = "";
			}
		} catch (Exception e) {
			deviceId = "";
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_id", deviceId));
		JSONObject result = jsonClient.request(ScriptUrls.getIdRecordUrl(), "GET", params);
		progressDialog.dismiss();
		// Parsing and dialogs happen in the runnable because they touch the UI; the task's own
		// String result is always null.
		myContext.runOnUiThread(new RetrieveIdResultRunnable(this, result));

		return null;
	}

	/**
	 * Called from onPostExecute on the UI thread; the result argument is unused and the toast
	 * depends only on the succeeded flag.
	 */
	protected void showResult(String result) {
		progressDialog.dismiss();
		if (succeeded) {
			MainScreenActivity.showToast(myContext.getBaseContext(), "Id retrieved successfully", Toast.LENGTH_LONG);
		}
		else {
			MainScreenActivity.showToast(myContext.getBaseContext(), "Failed to retrieve Id", Toast.LENGTH_LONG);
		}
	}

	@Override
	protected String doInBackground(String... args) {
		return retrieveInBackground(args);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(myContext);
		progressDialog.setMessage("Retrieving Id record from SQL DB...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Pressing back cancels the dialog and aborts the GET through the shared client; touches
		// outside the dialog do not cancel it.
		progressDialog.setOnCancelListener(new RetrieveIdCancelListener(this));
	}
}
