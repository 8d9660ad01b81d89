package com.tornevik.wificonsole.util;

import android.os.AsyncTask;
import android.util.Log;

import com.tornevik.wificonsole.util.idsync.SilentSaveIdTask;
import com.tornevik.wificonsole.util.license.DeviceDatabase;
import com.tornevik.wificonsole.util.license.DeviceIdProvider;

/**
 * Registration of this device by its Android id: the id record on the server, sent with the
 * e-mail of the form. A registration never creates or marks the local licence row.
 */
public class DeviceRegistration {
	private static final String TAG = "DeviceRegistration";

	/**
	 * True when the local device table holds a row for this device.
	 */
	public static boolean checkRegistration() {
		String deviceId = new DeviceIdProvider().getAndroidId();
		if (deviceId.length() == 0) {
			return false;
		}
		return DeviceDatabase.getInstance().findDevice(deviceId) != null;
	}

	/**
	 * Sends this device's id record with the e-mail of the form. registerInfo is
	 * "name|email|company|phone".
	 */
	public static void registerDevice(String registerInfo) {
		String[] fields = registerInfo.split("\\|", -1);
		String email = fields.length > 1 ? fields[1] : "";
		Log.d(TAG, "registerDevice " + registerInfo);
		new SilentSaveIdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email);
	}

	/**
	 * The "register" request of the report form: the id record is sent with the given e-mail.
	 */
	public static void sendRegistration(String email, String text) {
		Log.d(TAG, "sendRegistration " + email + ": " + text);
		registerDevice("|" + email + "||");
	}
}
