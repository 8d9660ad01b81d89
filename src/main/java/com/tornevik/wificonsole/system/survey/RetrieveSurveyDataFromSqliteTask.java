/*
 * Variant of RetrieveSurveyDataTask that reads a survey record from the local SQLite database
 * instead of the server. The caller supplies the record header through setValues. loadSurvey, run
 * in the background, parses the point and access-point counts, the floor-map path, name and scale,
 * and the active survey type. It then posts ApplySqliteSurveyDataRunnable to the UI thread, which
 * calls loadRecords and promptRecovery back on this task and sets success. The progress dialog and
 * the final toast come from the base class.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.MapViewport;

import java.util.List;

public class RetrieveSurveyDataFromSqliteTask extends RetrieveSurveyDataTask {

    private static String taskName = "RetrieveSurveyDataRecordsFromSqlite";
    /**
     * If setValues is never called, the header lookups return null and the outer catch in
     * loadSurvey ends the load with success still false.
     */
    private ContentValues values = new ContentValues();


    public RetrieveSurveyDataFromSqliteTask(MainScreenActivity activity, int index) {
        super(activity);

        recordIndex = index;
    }

    /**
     * Queries the survey points table for rows whose SurveyRecordName equals tableName. Columns 1
     * to 7 of each row are copied through buildValues and appended to list. On an exception, false
     * is returned and list may already hold some rows; the cursor is closed in every case.
     */
    boolean loadRecords(String tableName, List list) {
        SurveyPointsTable surveyPointsTable;
        ContentValues currentValues;
        Cursor cursor = null;
        String selection, searchString;

        surveyPointsTable = SurveyPointsTable.getInstance();
        // isDatabaseAvailable opens and closes the app database only as a probe before the query.
        if (surveyPointsTable == null || !isDatabaseAvailable())
            return false;

        try {
            searchString = tableName;

            selection = "SurveyRecordName=?";

            cursor = surveyPointsTable.getDatabase().query(surveyPointsTable.getTableName(), null,
                    selection, new String[]{String.valueOf(searchString)}, null, null, null);

            // For an empty result, moveToFirst leaves the cursor after the end, the loop is
            // skipped and true is returned with an empty list.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                currentValues = surveyPointsTable.buildValues(cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7));

                list.add(currentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return true;
    }

    /**
     * Returns whether the readable database could be opened, showing a toast when opening throws
     * SQLiteException. The handle is closed straight away.
     */
    private boolean isDatabaseAvailable() {
        SQLiteDatabase database = null;

        try {
            database = activity.appSettings.getReadableDatabase();
        } catch (SQLiteException e) {
            MainScreenActivity.showToast(activity.getBaseContext(), "Error: Can not open SQLite DB", Toast.LENGTH_SHORT);
        }

        if (database != null)
            database.close();

        return database != null;
    }

    /**
     * Called at the end of a successful apply; confirming writes the survey to CSV through
     * UseRecoveredDataDialog.onConfirm.
     */
    final void promptRecovery() {
        new UseRecoveredDataDialog(this, activity, "Use the recovred data", "Survey data is recovered.\nDo you want to use the recovred data?").show();
    }

    /**
     * Getting survey data from the local values
     */
    @Override
    protected String loadSurvey(String... args) {
        try {
            String selectedSurveyRecordName;
            String numberOfSurveyPointsString;
            String numberOfAccessPointsString;
            String startingSurveyRowNumberString;
            String floorMapPath, floorMapName = null, split[];
            float scale = MapViewport.defaultScale;

            selectedSurveyRecordName = values.getAsString("SurveyRecordName");

            numberOfSurveyPointsString = values.getAsString("NumberOfSurveyPoints");
            numberOfAccessPointsString = values.getAsString("NumberOfAccessPoints");
            startingSurveyRowNumberString = values.getAsInteger("StartingRowNumberInWifiSurveyDataTable") + "";
            // The field has the form path,name,scale. For example, "a,b,1.5" gives path a, name b
            // and scale 1.5. With fewer fields, the name stays null and the scale stays at the
            // viewport default.
            split = values.getAsString("FloorMapImagePathInDevice").split(",");

            floorMapPath = split[0];
            if (split.length > 1)
                floorMapName = split[1];
            if (split.length > 2) {
                // An unparsable scale is caught only by the outer catch, which leaves success
                // unchanged.
                scale = Float.parseFloat(split[2]);
            }

            try {
                numberOfSurveyPoints = Integer
                        .parseInt(numberOfSurveyPointsString);
                android.util.Log.d("SurveyPoi", "NumberPoints retrieve==" + numberOfSurveyPoints);
                numberOfAccessPoints = Integer
                        .parseInt(numberOfAccessPointsString);
            } catch (NumberFormatException e1) {
                success = false;
                e1.printStackTrace();
                return null;
            }

            try {
                // A missing or non-numeric ActiveSurveyType aborts the load before anything is
                // applied.
                int testType = Integer.parseInt(values.getAsString("ActiveSurveyType"));

                SurveyConfigDialog.getInstance().setTestType(testType);
            } catch (Exception e) {
                success = false;
                e.printStackTrace();

                return null;
            }

            // The rows are read and applied on the UI thread by the runnable, which sets success
            // itself.
            activity.runOnUiThread(new ApplySqliteSurveyDataRunnable(this, selectedSurveyRecordName,
                    floorMapPath, floorMapName, scale));
        } catch (Exception e3) {
            e3.printStackTrace();
        }

        return null;
    }

    @Override
    protected void cancelRequest() {
        activity.reportManager.resumeScan();
    }

    public void setValues(ContentValues v) {
        values = v;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The SurveyConfigDialog singleton is obtained here on the UI thread, before loadSurvey
        // uses it in the background.
        SurveyConfigDialog.getInstance();
    }

}
