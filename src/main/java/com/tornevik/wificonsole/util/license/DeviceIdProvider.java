/*
 * Supplies the Android id and records a first registration for a device in the local
 * DeviceDatabase. registerDevice, tryRegister and doRegister each pass straight through to
 * insertRegistration. That method inserts a one-year record only when no row for the id exists
 * yet.
 */
package com.tornevik.wificonsole.util.license;

import android.provider.Settings;

import com.tornevik.wificonsole.library.MainScreenActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class DeviceIdProvider {

    private static String logTag = "ShowDeviceId";

    public String getAndroidId() {
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(MainScreenActivity.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                deviceId = "";
            }
        } catch (Exception e) {
            deviceId = "";
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * import_id is ignored; the result is the Android id, or an empty string if it cannot be read.
     */
    public String getDeviceId(String import_id) {
        return getAndroidId();
    }

    public boolean registerDevice(String deviceId, String email) {
        return tryRegister(deviceId, email, false);
    }

    public boolean tryRegister(String deviceId, String email, boolean notify) {
        return doRegister(deviceId, email, notify);
    }

    public boolean doRegister(String deviceId, String email, boolean notify) {
        boolean isSuccess = insertRegistration(deviceId, email, notify);
        return isSuccess;
    }

    /**
     * notify is stored in the issued column as 1 or 0. Returns false when the device already has a
     * row or anything throws; otherwise it returns the helper's insert result.
     */
    public boolean insertRegistration(String deviceId, String email, boolean notify) {
        boolean isSuccess = false;
        try {
            int shouldExpire_value = notify ? 1 : 0;
            DeviceDatabase database = DeviceDatabase.getInstance(MainScreenActivity.appContext.getApplicationContext(),
                    "TORNEVIK_REG_2a");
            long time = System.currentTimeMillis();
            Date issueDate = new Date(time);
            // One year as 31,536,000,000 ms, computed in long arithmetic.
            long expirationTimeLong = time + (365L * 24 * 60 * 60 * 1000);//one year expiration
            Date expirationDate = new Date(expirationTimeLong);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Random random = new Random();
            String checkSum = "" + (1000 * random.nextInt(1));
            // findDevice also returns null when its query throws, so a failed lookup leads to an
            // insert attempt.
            if (database.findDevice(deviceId) == null) {
                isSuccess = database.insertDevice(deviceId, format.format(issueDate), format.format(expirationDate), 0,
                        shouldExpire_value, checkSum, email);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSuccess;
    }
}
