/*
 * On click, dismisses the host dialog and then opens a PdfFilePicker; exceptions are ignored, and
 * a failed dismiss skips the picker.
 */
package com.tornevik.wificonsole.system.report2;

import android.view.View;

import com.tornevik.wificonsole.system.report.PdfFilePicker;

class DismissAndExportListener
		implements View.OnClickListener {
	final ReportDialog host;

	DismissAndExportListener(ReportDialog host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		try {
			host.dialog.dismiss();
			new PdfFilePicker().openPicker();
		} catch (Exception e) {
			;
		}
	}
}
