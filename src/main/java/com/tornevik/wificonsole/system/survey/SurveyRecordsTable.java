/*
 * Holds one summary row per saved survey in a SQLite table accessed through SqlTableHelper: record
 * name, counts, starting row in the points table, floor map path, status and survey type.
 * getNumberOfSurveyPoints reads a stored count back, and deleteRecord removes rows by record name.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.database.SqlTableHelper;

import java.util.ArrayList;

public class SurveyRecordsTable extends SqlTableHelper
{
	private static String logTag = "SaveSurveyToSQLiteRecords";
	private static SurveyRecordsTable instance = null;
	
	private SurveyRecordsTable(Context context, String tableName)
	{
		super(context, tableName);
	}
	
	public static SurveyRecordsTable getInstance() {
		return getInstance(MainScreenActivity.appContext, "WifiSurveyTable_v5");
	}
	
	/**
	 * Lazily creates a single shared instance; later calls return it whatever arguments they pass.
	 */
	public static SurveyRecordsTable getInstance(Context context, String tableName) {
		if(instance == null) {
			instance = new SurveyRecordsTable(context, tableName);
		}
		return instance;
	}
	
	/**
	 * Returns the stored count for the record, or -1 when no row matches or the query fails. If
	 * several rows share the name, the last one is read; counts are stored as text, so a value
	 * that does not parse also leaves -1.
	 */
	public int getNumberOfSurveyPoints(String surveyRecordName)
	{
		int result = -1;
		Cursor rows = null;
		try
		{
			String[] cols = {"NumberOfSurveyPoints"};
			String[] selectionArgs = { surveyRecordName };
			rows = this.database.query(this.tableName, cols, "SurveyRecordName" + 
					" = ?", selectionArgs, null, null, null);
			int rowCount = rows.getCount();
			if (rowCount <= 0) return result; 
			rows.moveToLast();
			try {
		        	String val = rows.getString(0);
		        	result = Integer.parseInt(val);
		        } catch(Exception e){
		        	e.printStackTrace();
		        }
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(rows != null) {
				rows.close();
			}
		}
		return result;
	}
	
	
	
	/**
	 * Status always starts as "Not Set", and i is the starting row number in the points table;
	 * every column in the table is declared not null.
	 */
	public ContentValues buildValues(String surveyRecordName,
			String surveyLength,String numberOfScans, int i, String imageMapPath, String activeSurveyType) {
		ContentValues values = new ContentValues();
		values.put("SurveyRecordName", surveyRecordName);
		values.put("NumberOfSurveyPoints", surveyLength);
		values.put("NumberOfAccessPoints", numberOfScans);
		values.put("StartingRowNumberInWifiSurveyDataTable", Integer.valueOf(i));
		values.put("FloorMapImagePathInDevice", imageMapPath);
		values.put("Status", "Not Set");
		values.put("ActiveSurveyType", activeSurveyType);
		return values;
	}

	@Override
	protected ArrayList getUpgradeStatements(int oldVersion, int newVersion) {
		// Upgrading only runs create-if-not-exists, so an existing table and its rows are kept
		// unchanged.
		return getCreateStatements();
	}

	/**
	 * True only when at least one row was deleted; no match or an exception gives false.
	 */
	public boolean deleteRecord(String surveyRecordName) {
		boolean result = true;
		try {
			String[] whereArgs = new String[] {surveyRecordName}; 
			int rowsAffected = this.database.delete(this.tableName, "SurveyRecordName = ?", whereArgs);
			if(rowsAffected <= 0) {
				return false;
			}
		} catch (Exception ex) {
			result = false;
		}
		return result;
	}

	@Override
	protected String[] getColumns() {
		// Lists every column except ID and Status.
		return new String[]{"SurveyRecordName",
	"NumberOfSurveyPoints",
	"NumberOfAccessPoints",
	"StartingRowNumberInWifiSurveyDataTable",
	"FloorMapImagePathInDevice",
	"ActiveSurveyType"};								
	}

	@Override
	protected ArrayList getCreateStatements() {
		ArrayList<String> result = new ArrayList<String>();
		String query = "create table IF NOT EXISTS " + this.tableName + 
        		"(ID integer primary key not null" +
        		", SurveyRecordName text not null" +
        		", NumberOfSurveyPoints text not null" + 
        		", NumberOfAccessPoints text not null" + 
        		", StartingRowNumberInWifiSurveyDataTable integer not null" + 
        		", FloorMapImagePathInDevice text not null" + 
        		", Status text not null" + 
        		",ActiveSurveyType text not null" +
        		");";
		result.add(query);
		return result;
	}
}
