package com.tornevik.wificonsole.system.report2;

import android.view.View;

class RunActionListener
		implements View.OnClickListener {
	final ReportDialog host;

	RunActionListener(ReportDialog host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		// Any exception from applyAndSave is swallowed here and nothing is logged.
		try {
			host.applyAndSave();
		} catch (Exception e) {
			;
		}
	}
}
