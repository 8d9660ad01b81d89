/*
 * Runs on the UI thread with the JSON response from RetrieveIdTask and reports the outcome to the
 * user. A response with success 1 and a positive found count is copied into a LicenseInfo and
 * shown in an alert dialog. Any other response shows a short toast explaining the failure. On
 * success it also sets the task's succeeded flag, which the task's showResult reads for its own
 * toast.
 */
package com.tornevik.wificonsole.util.idsync;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.verification.LicenseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class RetrieveIdResultRunnable implements Runnable {

	final RetrieveIdTask task;
	/**
	 * Null when the request produced no JSON; run() then shows a failure toast instead of parsing.
	 */
	private final JSONObject response;

	RetrieveIdResultRunnable(RetrieveIdTask task, JSONObject response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public void run() {
		if (response != null) {
			try {
				// Both getInt calls throw JSONException if the key is missing or not numeric,
				// which lands in the catch below and toasts the exception text.
				int success = response.getInt(task.successKey);
				int deviceIdentity = response.getInt("found");
				// For example, success 1 with found 0 means the query ran but no record exists, so
				// the else branch shows the no-record toast.
				if (success == 1 && deviceIdentity > 0) {
					LicenseInfo info = new LicenseInfo();
					info.setDeviceId(response.getString("device_id"));
					info.setExpireDate(response.getString("expire_date"));
					info.setFeatures(response.getInt("features"));
					info.setIssueDate(response.getString("issue_date"));
					info.setIssued(response.getInt("issued"));
					info.setChecksum(response.getString("ck"));
					info.setEmail(response.getString("email"));
					// Set only on this path; the task's showResult uses it to pick between its
					// success and failure toasts.
					task.succeeded = true;
					AlertDialog.Builder alert = new AlertDialog.Builder(task.myContext);
					//Create the alert dialog
					AlertDialog alertDialog = alert.create();
					alertDialog.setTitle("Id data retrieved");
					alertDialog.setIcon(DrawableIds.ic_menu_info_details);
					alertDialog.setMessage("Id data successfully retrieved from SQL DB  " + info.toString());
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
							new RetrieveIdOkListener(this));
					alertDialog.show();
					alertDialog.setOnCancelListener(new RetrieveIdDismissListener(this));
				}
				else {
					//if no id then dialog telling no record
					MainScreenActivity.showToast(task.myContext.getBaseContext(), "No id record found in id Table of DB", Toast.LENGTH_SHORT);
				}
			}
			catch (JSONException jex) {
				MainScreenActivity.showToast(task.myContext.getBaseContext(), "Failed to retrieve id data: " + jex.toString(), Toast.LENGTH_SHORT);
				jex.printStackTrace();
			}
		}
		else {
			MainScreenActivity.showToast(task.myContext.getBaseContext(), "Failed to retrieve id data: Response is null", Toast.LENGTH_SHORT);
		}
	}
}
