/*
 * Saves a survey to local SQLite tables instead of uploading it. One row goes into the records
 * table: name, point count, AP count, survey key and test type. Then each survey point goes into
 * the points table under the same record name. Finally the record's Status column is set to
 * success or fail. uploadSurvey runs this for the background task. saveSurvey appends a list of
 * points to an existing or new record, and getRecordId deletes a record with its points.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.util.Log;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;

import java.util.ArrayList;

public class SaveSurveyToSqliteTask extends SaveSurveyToDbTask {

    private static String TAG = "SaveSurveyToSqlite";

    public SaveSurveyToSqliteTask(MainScreenActivity activity) {
        super(activity);
        this.recordName = "";
    }

    /**
     * Map position of the AP's marker as "x;y", or "0;0" when the AP has no marker.
     */
    private String formatSignal(WifiAp ap) {
        ApMarker mark = activity.wifiData.findViewFor(ap);
        return mark != null ? mark.x + ";" + mark.y : "0;0";
    }

    /**
     * Sets Status on every row whose SurveyRecordName matches. Returns true if at least one row
     * changed.
     */
    private boolean updateStatus() {
        String status = this.succeeded ? "success" : "fail";
        SurveyRecordsTable dbRecords = SurveyRecordsTable.getInstance();
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("SurveyRecordName", this.recordName);
        updatedValues.put("Status", status);
        // quotes are doubled so the name stays inside the SQL string literal
        return dbRecords.update(updatedValues, new StringBuilder("SurveyRecordName='").append(String.valueOf(this.recordName).replace("'", "''")).append("'").toString()) > 0;
    }

    /**
     * Keeps only the first pointNumber points. For example, a cap of 50 with 80 collected points
     * saves points 0 to 49.
     */
    private  boolean buildRecordParams(int pointNumber) {
        ArrayList<SurveyPoint> polishedSurveyPoints = new ArrayList<SurveyPoint>();
        for (int i = 0; i < pointNumber && i < this.surveyPoints.size(); i++) {
            polishedSurveyPoints.add((SurveyPoint) this.surveyPoints.get(i));
        }
        return saveRecordList(polishedSurveyPoints);
    }

    /**
     * Each insert overwrites succeeded, so after a loop it shows the last insert's outcome.
     */
    private boolean saveRecord(SurveyPoint surveyPoint) {
        boolean result;
        ContentValues values = buildValues(surveyPoint);
        SurveyPointsTable db = SurveyPointsTable.getInstance();
        result =  db.insert(values);
        if (result) {
            this.succeeded = true;
        } else {
            this.succeeded = false;
        }
        return result;
    }

    /**
     * The current row count becomes the new record's id: with 3 rows already stored, the id is 3.
     * Any exception gives false and marks the task as failed.
     */
    private boolean insertRecord(String param1, String param2, String param3, String param4) {
        boolean success;
        try {
            SurveyRecordsTable dbR = SurveyRecordsTable.getInstance();
            int id = (int) dbR.count();
            ContentValues mRecordValues = dbR.buildValues(this.recordName,param1,param2, id,param3, param4);
            Log.d(TAG, "doInBackground dbR insert Record==> " + mRecordValues);
            success = dbR.insert(mRecordValues);
        } catch (Exception e) {
            e.printStackTrace();
            this.succeeded = false;
            Log.d(TAG, "doInBackground error in getting SaveSurveyToSQLiteRecords instance .");
            success = false;
        }
        return success;
    }

    /**
     * After the first failed insert, the remaining points are skipped. The status update still
     * runs, so a partial save is marked fail.
     */
    private boolean saveRecordList(ArrayList<SurveyPoint> surveyPoints) {
        this.succeeded = true;
        Log.d(TAG, "doInBackground dbR insert Record successful.");
        boolean result = true;
        for (SurveyPoint sp : surveyPoints) {
            if (result) result = saveRecord(sp);
        }
        if (this.updateStatus()) {
            Log.d(TAG, "Status signature is written successfully");
        } else {
            Log.d(TAG, "Faile to write status signature");
        }
        return result;
    }

    /**
     * Builds one points-table row. Coordinates use the point's precise string, plus ";" and the
     * outdoor description when outdoor mode is on; failures there are only logged. For scan
     * points, each AP's text is followed by its marker position, and APs are joined by ">". Two
     * APs A and B give "A10;20>B0;0". Notes store their key string instead.
     */
    private ContentValues buildValues(SurveyPoint point) {
        SurveyPointsTable db = SurveyPointsTable.getInstance();
        String coordinates = point.toPreciseString();
        if (SurveyConfigDialog.getInstance().isOutdoorSelected()) {
            try {
                coordinates = coordinates + ";" + OutdoorSurveyFragment.getInstance().describeSurvey(point);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String timeStamp= String.valueOf(point.timestamp);
        String comments= point.name;
        String macAddress = point.macAddress;
        String activeSurveyData=ActiveSurveyData.serialize(point.getParentSurvey());
        String wifiSignals = "";
        int j;
        WifiAp ap;
        if (!(point instanceof SurveyNote)) {
            for (j = 0; j < point.getScans().size(); j++) {
                ap = (WifiAp) point.getScans().get(j);
                wifiSignals = wifiSignals + ap.toString();
                wifiSignals = wifiSignals + formatSignal(ap);
                if (j != point.getScans().size() - 1) {
                    wifiSignals = wifiSignals + ">";
                }
            }
        } else {
            wifiSignals = ((SurveyNote) point).toKeyString();
        }
        return db.buildValues(this.recordName,coordinates,timeStamp,
           comments,macAddress,activeSurveyData,wifiSignals
        );
    }

    private String buildSurveyKey() {
        return this.activity.getMainView().buildSurveyInfo(this.activity.getMainView());
    }

    /**
     * The point count stored is the edition's cap, not the real number of points. The AP count is
     * the size of the current map results.
     */
    private boolean insertRecordSet(String numberOfSurveyPoints) {
        boolean result = false;
        String wifiAp = String.valueOf(this.activity.wifiData.mapResults.size());
        String testType = SurveyConfigDialog.getInstance().getTestType() + "";
        String surveyKey = buildSurveyKey();
        result = insertRecord(numberOfSurveyPoints, wifiAp, surveyKey, testType);
        return result;
    }

    /**
     * The record row is written first; points are saved only if that insert succeeds. Always
     * returns null, and the outcome goes in succeeded.
     */
    @Override
    protected String uploadSurvey(String... params) {
        int maxSyncSurveys = Edition.getInstance().getCappedSurveyPoints();
        this.recordName = params[0];
        if (insertRecordSet(String.valueOf(maxSyncSurveys))) {
            buildRecordParams(maxSyncSurveys);
        } else {
            succeeded = false;
        }
        return null;
    }

    @Override
    public void cancelUpload(DialogInterface dialog) {
        succeeded = false;
    }

    /**
     * Appends points to a named record. A negative stored count means no record row exists yet, so
     * one is inserted. Zero or more means the row exists and only its count and status change.
     * With 5 points saved and 3 new, the count becomes 8. The AP count comes from the last
     * non-note point in the list. A null or empty list, or any exception, returns false.
     */
    public boolean saveSurvey(String surveyName, ArrayList<SurveyPoint> surveyPointsList) {
        boolean success = true;
        if (surveyPointsList != null && !surveyPointsList.isEmpty()) {
            try {
                SurveyRecordsTable dbRecords = SurveyRecordsTable.getInstance();
                int savedCount = dbRecords.getNumberOfSurveyPoints(surveyName);
                int numOfPointsPreviouslySaved = savedCount;
                if(numOfPointsPreviouslySaved<=0){
                    numOfPointsPreviouslySaved=0;
                }
                int numOfPointsAfterAppending = numOfPointsPreviouslySaved + surveyPointsList.size();
                int numOfDetectedAps = 0;
                for (int i = surveyPointsList.size() - 1; i >= 0; i--) {
                    if (!(surveyPointsList.get(i) instanceof SurveyNote)) {
                        numOfDetectedAps = surveyPointsList.get(i).getScans().size();
                        break;
                    }
                }
                String surveyPointsSetSignature = buildSurveyKey();
                String testType = SurveyConfigDialog.getInstance().getTestType() + "";
                recordName = surveyName;

                if(savedCount <0){
                    success = insertRecord("" + numOfPointsAfterAppending,
                            "" + numOfDetectedAps,
                            surveyPointsSetSignature, testType);
                }// else we think the parent survey set has already been saved before

                if (success) {
                    success = saveRecordList(surveyPointsList);
                    String status = success?"success"
                            :"fail";
                    ContentValues updatedValues = new ContentValues();
                    updatedValues.put("SurveyRecordName", recordName);
                    updatedValues.put("Status", status);
                    updatedValues.put("NumberOfSurveyPoints", numOfPointsAfterAppending);
                    // The returned value is whether this update changed a row, not whether every
                    // point was saved.
                    boolean result = dbRecords.update(updatedValues, new StringBuilder("SurveyRecordName='").append(String.valueOf(recordName).replace("'", "''")).append("'").toString()) > 0;
                    return result;
                }

                return success;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else return false;
    }

    /**
     * Deletes the named record row and, only if that worked, its points. Returns the points-table
     * delete result, or -1 when the record delete failed or threw.
     */
    public int getRecordId(String surveyName) {
        int result = -1;
        try {
            boolean success = SurveyRecordsTable.getInstance().deleteRecord(surveyName);
            if(success){
                result = SurveyPointsTable.getInstance().deleteRecord(surveyName);
            }else result = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
