/*
 * On click, dismisses the host dialog, then calls openFileExplorerForSave on a new SurveyPdfWriter
 * built from the host activity; exceptions are ignored.
 */
package com.tornevik.wificonsole.system.report2;

import android.view.View;

class DismissAndReportListener
		implements View.OnClickListener {
	final ReportDialog host;

	DismissAndReportListener(ReportDialog host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		try {
			host.dialog.dismiss();
			new SurveyPdfWriter(host.activity).openFileExplorerForSave();
		} catch (Exception e) {
			;
		}
	}
}
