/*
 * Click handler for the OK button of the CSV result dialog; its body is empty, so the dialog just
 * closes.
 */
package com.tornevik.wificonsole.system.report2;

import android.content.DialogInterface;

class ExportOkListener implements DialogInterface.OnClickListener {
	final ExportSurveyToCsv exporter;
	ExportOkListener(ExportSurveyToCsv exporter) {
		this.exporter = exporter;
	}
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
