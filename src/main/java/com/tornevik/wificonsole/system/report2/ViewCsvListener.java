/*
 * Click handler for the View button of the CSV result dialog; it opens the exported file,
 * rebuilding its path from the PDF folder and the exporter's fileName.
 */
package com.tornevik.wificonsole.system.report2;

import android.content.DialogInterface;

import com.tornevik.wificonsole.library.MainScreenActivity;

class ViewCsvListener implements DialogInterface.OnClickListener {
	final ExportSurveyToCsv exporter;
	ViewCsvListener(ExportSurveyToCsv exporter) {
		this.exporter = exporter;
	}
    public void onClick(DialogInterface arg0, int arg1) {
       ExportSurveyToCsv.openCsvFile(MainScreenActivity.pdfFolderPath + "/" + exporter.fileName);
    }
}
