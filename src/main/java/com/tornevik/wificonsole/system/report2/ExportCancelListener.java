/*
 * Cancel handler for the CSV export result dialog; it holds the exporter but does nothing on
 * cancel.
 */
package com.tornevik.wificonsole.system.report2;

import android.content.DialogInterface;

class ExportCancelListener implements DialogInterface.OnCancelListener {
	final ExportSurveyToCsv exporter;
	ExportCancelListener(ExportSurveyToCsv exporter) {
		this.exporter = exporter;
	}
    public void onCancel(DialogInterface arg0) {
    }
}
