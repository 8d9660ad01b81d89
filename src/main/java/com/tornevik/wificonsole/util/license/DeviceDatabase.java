/*
 * Keeps a local SQLite table of device records through SqlTableHelper, one row per device_id. A
 * single shared instance is created lazily and can be dropped with resetInstance. findDevice maps
 * a row back into a LicenseInfo, updateDevice rewrites every column except the key, and
 * insertDevice passes all seven columns to the helper's insert.
 */
package com.tornevik.wificonsole.util.license;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.database.SqlTableHelper;
import com.tornevik.wificonsole.util.verification.LicenseInfo;

import java.util.ArrayList;

public class DeviceDatabase extends SqlTableHelper {

	private static DeviceDatabase instance = null;
	private static String TAG = "DataBasePersistanceManager";

	private DeviceDatabase(Context context, String dbName) {
		super(context, dbName);
	}

	public static DeviceDatabase getInstance() {
		return getInstance(MainScreenActivity.appContext, "TORNEVIK_REG_2a");
	}

	/**
	 * context and dbName are used only on the first call. Later calls return the existing instance
	 * whatever they pass, until resetInstance clears it.
	 */
	public static DeviceDatabase getInstance(Context context, String dbName) {
		if (instance == null) {
			instance = new DeviceDatabase(context, dbName);
		}
		return instance;
	}

	@Override
	protected String[] getColumns() {
		// Same column order that findDevice queries and reads by cursor index 0 to 6.
		return new String[]{"device_id", "issue_date", "expire_date", "features", "issued", "ck", "email"};
	}

	@Override
	protected ArrayList getCreateStatements() {
		ArrayList statements = new ArrayList();
		// device_id is the primary key, so the table holds at most one row per device.
		statements.add("create table IF NOT EXISTS " + tableName
			+ "(device_id text primary key not null , issue_date text, expire_date text, features int, issued int, ck text, email text ); ");
		return statements;
	}

	@Override
	protected ArrayList getUpgradeStatements(int newVersion, int oldVersion) {
		// Re-runs the create statement; with IF NOT EXISTS an existing table is kept as it is,
		// columns unchanged.
		return getCreateStatements();
	}

	private ContentValues toContentValues(LicenseInfo info) {
		ContentValues insertValues = new ContentValues();

		// device_id is left out; it selects the row to update
		insertValues.put("issue_date", info.getIssueDate());
		insertValues.put("expire_date", info.getExpireDate());
		insertValues.put("features", info.getFeatures());
		insertValues.put("issued", info.getIssued());
		insertValues.put("ck", info.getChecksum());
		insertValues.put("email", info.getEmail());
		return insertValues;
	}

	private ContentValues toContentValues(String deviceId, String issueDate, String expireDate, int features,
		int issued, String checksum, String email) {
		ContentValues insertValues = new ContentValues();
		insertValues.put("device_id", deviceId);
		insertValues.put("issue_date", issueDate);
		insertValues.put("expire_date", expireDate);
		insertValues.put("features", features);
		insertValues.put("issued", issued);
		insertValues.put("ck", checksum);
		insertValues.put("email", email);
		return insertValues;
	}

	public static void resetInstance() {
		instance = null;
	}

	/**
	 * Returns null when no row matches or the query throws. The loop keeps the last row read, but
	 * the primary key limits the result to one row. String.valueOf turns a null id into the text
	 * "null".
	 */
	public LicenseInfo findDevice(String DeviceId) {
		LicenseInfo info = null;
		Cursor cursor = null;
		try {
			cursor = database.query(tableName,
				new String[]{"device_id", "issue_date", "expire_date", "features", "issued", "ck", "email"},
				"device_id=?", new String[]{String.valueOf(DeviceId)}, null, null, null);
			cursor.moveToFirst();
			info = null;
			while (!cursor.isAfterLast()) {
				info = new LicenseInfo();
				info.setDeviceId(cursor.getString(0));
				info.setIssueDate(cursor.getString(1));
				info.setExpireDate(cursor.getString(2));
				info.setFeatures(cursor.getInt(3));
				info.setIssued(cursor.getInt(4));
				info.setChecksum(cursor.getString(5));
				info.setEmail(cursor.getString(6));
				cursor.moveToNext();
			}
		} catch (Exception ex) {
			info = null;
			ex.printStackTrace();
		}
		// Closed outside the try, so the cursor is released after both success and failure.
		if (cursor != null) {
			cursor.close();
		}
		return info;
	}

	/**
	 * Only changes an existing row; if no row has this id, nothing is written.
	 */
	public void updateDevice(LicenseInfo info) {
		ContentValues values = toContentValues(info);
		String whereClause = "device_id=?";
		database.update(tableName, values, whereClause, new String[]{String.valueOf(info.getDeviceId())});
	}

	public boolean insertDevice(String deviceId, String issueDate, String expireDate, int features,
		int issued, String checksum, String email) {
		ContentValues values = toContentValues(deviceId, issueDate, expireDate, features, issued, checksum, email);
		return insert(values);
	}
}
