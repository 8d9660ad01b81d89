/*
 * Handles the save button of the report file-name dialog. An invalid name only shows a toast. A
 * valid name ending in .csv starts ExportSurveyToCsv in the background. Any other name gets a PDF
 * extension and goes to the writer's delayed PDF display after the dialog is dismissed.
 */
package com.tornevik.wificonsole.system.report2;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.survey.CsvSurveySaver;
import com.tornevik.wificonsole.util.FileHelper;

class SaveReportListener implements DialogInterface.OnClickListener {
    private final View view;
    final SurveyPdfWriter generator;
   
    SaveReportListener(SurveyPdfWriter generator, View view) {
    	this.generator = generator;
    	this.view = view;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        EditText editText = (EditText) view.findViewById(ResourceIds.editTextPdfFilename);
        String filename = editText.getText().toString();
        if (!FileHelper.isValidFileName(filename)) {
            MainScreenActivity.showToast(generator.activity, "Invalide or empty file name. Please retry...", Toast.LENGTH_LONG);
        } else if (FileHelper.isValidFileName(filename) && filename.endsWith(".csv")) {
            // From Honeycomb on, execute runs tasks one after another, so the thread-pool executor
            // is named explicitly to run the export in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ExportSurveyToCsv(generator.activity, generator.settings).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filename);
            }
            else {
                new ExportSurveyToCsv(generator.activity, generator.settings).execute(filename);
            }
        }

        else {
        	generator.saveDialog.dismiss();
            filename = FileHelper.withPdfExtension(filename);
            
            // In pan mode the current floor is first saved to "<floor name>.csv". Any failure is
            // logged and the PDF still goes ahead.
            if (MapModeState.getInstance().isPanEnabled()) {
                Log.d(SurveyPdfWriter.logTag, "Changes of the floor are saved silently.");
            	try {
                	String floorname=generator.activity.wifiData.getDataStore().getCurrentFloor().getUniqueKey();
                	String csvFilename=floorname+".csv";
                	CsvSurveySaver csvSaver = new CsvSurveySaver(generator.activity);
                	csvSaver.writeSurveyCsv(csvFilename, true);
                } catch (Exception ex) {
                    Log.e(SurveyPdfWriter.logTag, "Could not save the changes of the floor.", ex);
                }
            }
        	generator.showPdfAfterDelay(filename);
        }
    }
}
