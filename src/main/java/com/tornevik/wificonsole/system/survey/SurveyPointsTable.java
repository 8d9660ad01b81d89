/*
 * Holds the per-point rows of saved surveys in one SQLite table accessed through SqlTableHelper.
 * Each row stores a record name, location, timestamp, device and connected MACs, active-survey
 * data and AP details. Several rows can share a record name, and deleteRecord removes them
 * together.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.ContentValues;
import android.content.Context;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.database.SqlTableHelper;

import java.util.ArrayList;

public class SurveyPointsTable extends SqlTableHelper
{
	private static String logTag = "SaveSurveyToSQLitePoints";
	private static SurveyPointsTable instance = null;
	
	private SurveyPointsTable(Context context, String tableName)
	{
		super(context, tableName);
	}

	public static SurveyPointsTable getInstance() {
		// The no-argument form uses the application context from MainScreenActivity and the
		// WifiSurveyDataTable_v5 table.
		return getInstance(MainScreenActivity.appContext, "WifiSurveyDataTable_v5");
	}
	
	/**
	 * Lazily creates a single shared instance; the first call's context and table name are kept,
	 * and later arguments are ignored.
	 */
	public static SurveyPointsTable getInstance(Context context, String tableName) {
		if(instance == null) {
			instance = new SurveyPointsTable(context, tableName);
		}
		return instance;
	}
	
	/**
	 * Deletes every row whose SurveyRecordName equals the argument and returns how many were
	 * removed, or 0 when the delete throws.
	 */
	public int deleteRecord(String pointId) {
		int result = 0;
		try {
			String[] whereArgs = new String[] {pointId}; 
			result = this.database.delete(this.tableName, "SurveyRecordName = ?", whereArgs);
		} catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * ID is left out, so SQLite assigns it as the integer primary key; SurveyRecordName,
	 * SurveyLocation and APDetails are declared not null.
	 */
	public ContentValues buildValues(String surveyRecordName, String surveyLocation, String timeStamp, String deviceMac, String connectedMac, String activeSurvey, String apDetails) {
		ContentValues arguments = new ContentValues();
		arguments.put("SurveyRecordName", surveyRecordName);
		arguments.put("SurveyLocation", surveyLocation);
		arguments.put("SurveyTimestamp", timeStamp);
		arguments.put("DeviceMacAddress", deviceMac);
		arguments.put("ConnectedMacAddress", connectedMac);
		arguments.put("ActiveSurvey", activeSurvey);		
		arguments.put("APDetails", apDetails);
		return arguments;
	}

	@Override
	protected ArrayList getUpgradeStatements(int oldVersion, int newVersion) {
		ArrayList result = new ArrayList();
		// Upgrading drops the table and recreates it, so any stored points are lost.
		result.add("drop table " + this.tableName + ";");
		result.add("create table IF NOT EXISTS " + this.tableName + 
        		"(ID integer primary key not null" + 
        		", SurveyRecordName text not null" + 
        		", SurveyLocation text not null" + 
        		", SurveyTimestamp text" +
        		", DeviceMacAddress text" + 
        		", ConnectedMacAddress text" + 
        		", ActiveSurvey text" +
        		", APDetails text not null" + 
        		" );");
		return result;
	}

	@Override
	protected String[] getColumns() {
		return new String[]{"ID", "SurveyRecordName", "SurveyLocation", "SurveyTimestamp", "DeviceMacAddress", "ConnectedMacAddress", "ActiveSurvey", "APDetails"};
	}

	@Override
	protected ArrayList<String> getCreateStatements() {
		ArrayList<String> result = new ArrayList<String>();
		String query = "create table IF NOT EXISTS " + this.tableName + 
        		"(ID integer primary key not null" + 
        		", SurveyRecordName text not null" + 
        		", SurveyLocation text not null" + 
        		", SurveyTimestamp text" +
        		", DeviceMacAddress text" + 
        		", ConnectedMacAddress text" + 
        		", ActiveSurvey text" +
        		", APDetails text not null" + 
        		" );";
		result.add(query);
		return result;
	}

}
