/*
 * Updates this device's server record in the background, either setting its email or bumping its
 * checksum with a timestamped status. update() starts a task, using the thread pool where
 * available. The worker first fetches the current record through RetrieveIdTask.fetchDeviceLicense
 * and does nothing more when that returns null. The outcome lands only in the private updated flag
 * and log lines; onResult receives the always-null result and is empty here.
 */
package com.tornevik.wificonsole.util.idsync;

import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.util.HttpJsonClient;
import com.tornevik.wificonsole.util.verification.LicenseInfo;
import com.tornevik.wificonsole.util.verification.ScriptUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateIdTask extends AsyncTask<String, Void, String> {

	/**
	 * A separate static client from RetrieveIdTask's, shared by all update tasks.
	 */
	private static HttpJsonClient jsonClient = new HttpJsonClient();
	private static String successKey = "success";
	private static String taskName = "updateIDToSqlDB";
	private boolean updated = false;
	private boolean useEmail = false;
	private String email = "";

	public UpdateIdTask(boolean useEmail, String email) {
		this.useEmail = useEmail;
		this.email = email;
	}

	public static void update() {
		update(false, "");
	}

	/**
	 * On API 11 and later the task runs on the thread pool, so it does not queue behind other
	 * AsyncTasks on the default serial executor; older versions use plain execute.
	 */
	public static void update(boolean useEmail, String email) {
		if (Build.VERSION.SDK_INT >= 11) {
			new UpdateIdTask(useEmail, email).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			new UpdateIdTask(useEmail, email).execute();
		}
	}

	/**
	 * Unlike the other id helpers, this returns null when the lookup fails or has no value, and
	 * the null is passed on unchanged.
	 */
	private String getDeviceId() {
		String deviceId = null;
		try {
			deviceId = Settings.Secure.getString(MainScreenActivity.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch (Exception e) {
		}
		return deviceId;
	}

	protected String updateInBackground(String... args) {
		updated = false;
		String deviceId = getDeviceId();
		// Null here means no JSON, a success other than 1, or a parse error. A found count of 0
		// still yields a LicenseInfo, so the update goes ahead.
		LicenseInfo info = RetrieveIdTask.fetchDeviceLicense(deviceId);
		if (info != null) {
			JSONObject response = null;
			// With useEmail set, only the email is sent, to the email-update script; the checksum
			// and status are left untouched.
			if (useEmail) {
				try {
					response = new JSONObject();
					List<NameValuePair> params = new ArrayList<>();
					params.add(new BasicNameValuePair("device_id", deviceId));
					params.add(new BasicNameValuePair("email", email));
					response = jsonClient.request(ScriptUrls.getUpdateEmailRecordUrl(), "GET", params);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}

			}
			else {
				try {
					response = new JSONObject();
					List<NameValuePair> params = new ArrayList<>();
					params.add(new BasicNameValuePair("device_id", deviceId));
					String checksum = info.getChecksum();
					// A null, empty or non-numeric stored checksum ends the task with no request
					// sent.
					if (checksum == null)
						return null;
					if (checksum.isEmpty()) {
						return null;
					}

					int checksum1 = 0;
					try {
						checksum1 = Integer.parseInt(checksum);
					}
					catch (Exception ex) {
						ex.printStackTrace();
						return null;
					}
					// Increments and wraps to four digits: "41" becomes 42 and then "0042", while
					// "9999" becomes 0 and then "0000".
					checksum1 = (checksum1 + 1) % 10000;
					checksum = String.format("%04d", checksum1);
					params.add(new BasicNameValuePair("ck", checksum));

					// status is the current time followed by the edition marker
					SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmm");
					Long currentDate = new Date().getTime();
					String status = String.valueOf(date.format(currentDate));
					// Yields 12 digits plus one letter, 13 characters in all: w when
					// Edition.isUnlimited() is true, otherwise g.
					status = status + (Edition.isUnlimited() ? "w" : "g");
					params.add(new BasicNameValuePair("Status", status));
					response = jsonClient.request(ScriptUrls.getUpdateRecordUrl(), "GET", params);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// If an exception happened after the placeholder was created but before the request,
			// response is an empty JSONObject. getInt below then throws, and the missing-field
			// message is logged.
			if (response == null) {
				Log.d(taskName, "null from makeHttpRequest");
			}
			else {
				try {
					int success = response.getInt(successKey);
					if (success == 1) {
						updated = true;
						Log.d(taskName, "Updated DeviceIdTable2a successfully");
					}
					else {
						Log.d(taskName, "Updated DeviceIdTable2a unsuccessfully");
					}
				}
				catch (JSONException em)
				{
					em.printStackTrace();
					Log.d(taskName, "Missing field in DeviceIdTable2a, failed to update");
				}
			}
		}

		return null;
	}

	/**
	 * Hook for subclasses, called on the UI thread with doInBackground's result, which is always
	 * null here.
	 */
	protected void onResult(String errorMessage) {
	}

	@Override
	protected String doInBackground(String... args) {
		return updateInBackground(args);
	}

	@Override
	protected void onPostExecute(String result) {
		onResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
