/*
 * Forwards a click to the host dialog's editThresholds, ignoring any exception it throws.
 */
package com.tornevik.wificonsole.system.report2;

import android.view.View;

class CloseClickListener
		implements View.OnClickListener {
	final ReportDialog host;

	CloseClickListener(ReportDialog host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		try {
			host.editThresholds();
		} catch (Exception e) {
			;
		}
	}
}
