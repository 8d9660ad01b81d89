package com.tornevik.wificonsole.util;

import android.os.AsyncTask;
import android.util.Log;

import com.tornevik.wificonsole.util.idsync.SilentSaveIdTask;
import com.tornevik.wificonsole.util.license.DeviceDatabase;
import com.tornevik.wificonsole.util.license.DeviceIdProvider;

/**
 * Registration of this device by its Android id: a row in the local device table, and the id
 * record on the server. A registration never marks the device as paid.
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
	 * Registers this device locally under the e-mail of the form. registerInfo is
	 * "name|email|company|phone".
	 */
	public static void registerDevice(String registerInfo) {
		String[] fields = registerInfo.split("\\|", -1);
		String email = fields.length > 1 ? fields[1] : "";
		DeviceIdProvider provider = new DeviceIdProvider();
		boolean stored = provider.registerDevice(provider.getAndroidId(), email);
		Log.d(TAG, "registerDevice " + registerInfo + " stored=" + stored);
	}

	/**
	 * The "register" request of the report form: the device is registered locally and its id
	 * record is sent to the server with the given e-mail.
	 */
	public static void sendRegistration(String email, String text) {
		registerDevice("|" + email + "||");
		Log.d(TAG, "sendRegistration " + email + ": " + text);
		new SilentSaveIdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email);
	}
}
