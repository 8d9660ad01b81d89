/*
 * Calls the host dialog's generateReport on each click, so a failing report is logged instead of
 * escaping the click handler.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;
import android.view.View;

class RefreshClickListener
		implements android.view.View.OnClickListener {
	final ReportDialog host;

	RefreshClickListener(ReportDialog host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		// Any exception from generateReport is caught and logged here.
		try {
			host.generateReport();
		} catch (Exception e) {
			Log.e("RefreshClickListener", "Report generation failed", e);
		}
	}
}
