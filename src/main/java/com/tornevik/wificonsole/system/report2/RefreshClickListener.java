package com.tornevik.wificonsole.system.report2;

import android.view.View;

class RefreshClickListener
		implements android.view.View.OnClickListener {
	final ReportDialog host;

	RefreshClickListener(ReportDialog host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		// Any exception from generateReport is swallowed here and nothing is logged.
		try {
			host.generateReport();
		} catch (Exception e) {
			;
		}
	}
}
