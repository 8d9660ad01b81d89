package com.tornevik.wificonsole.system.report2;

import android.util.Log;
import android.view.View;

class RunActionListener
		implements View.OnClickListener {
	final ReportDialog host;

	RunActionListener(ReportDialog host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		// Any exception from applyAndSave is caught and logged here.
		try {
			host.applyAndSave();
		} catch (Exception e) {
			Log.e("RunActionListener", "applyAndSave failed", e);
		}
	}
}
