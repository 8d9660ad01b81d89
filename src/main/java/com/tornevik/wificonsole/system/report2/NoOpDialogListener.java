/*
 * Dialog click handler with an empty body; it holds the writer, and a click only lets the dialog
 * close.
 */
package com.tornevik.wificonsole.system.report2;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final SurveyPdfWriter generator;
	NoOpDialogListener(SurveyPdfWriter generator) {
		this.generator = generator;
	}
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
