/*
 * Submit handler for the report form: it calls the dialog's send(), which builds and hands off the
 * email, and ignores any exception that escapes send().
 */
package com.tornevik.wificonsole.system.report;

import android.view.View;

class ReportSubmitListener implements
		android.view.View.OnClickListener {
	final ReportIssueDialog parent;

	ReportSubmitListener(ReportIssueDialog reportIssueDialog) {
		super();
		parent = reportIssueDialog;
	}

	public void onClick(View paramView) {
		try {
			parent.send();

		} catch (Exception e) {

		}
	}
}
