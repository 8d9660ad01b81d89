/*
 * Confirmation dialog shown by promptRecovery after SQLite survey data has been applied. On
 * confirmation it writes the current survey to a CSV file named after the current floor's unique
 * key.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.Context;

import com.tornevik.wificonsole.util.ConfirmDialog;

class UseRecoveredDataDialog extends ConfirmDialog {
    final RetrieveSurveyDataFromSqliteTask task;

    UseRecoveredDataDialog(final RetrieveSurveyDataFromSqliteTask outerInstance, Context context,
                                  String title, String message) {
        super(context, title, message);

        this.task = outerInstance;
    }

    @Override
    public void onConfirm() {
        String baseName = task.activity.wifiData.getDataStore().getCurrentFloor().getUniqueKey();
        // For a floor key of F2, the file is F2.csv.
        String fileName = baseName + ".csv";
        CsvSurveySaver csvSaver = new CsvSurveySaver(task.activity);

        csvSaver.writeSurveyCsv(fileName, false);
    }
}
