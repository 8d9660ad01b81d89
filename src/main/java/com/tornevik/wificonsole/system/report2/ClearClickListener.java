/*
 * Forwards a click to the host dialog's editNote, ignoring any exception it throws.
 */
package com.tornevik.wificonsole.system.report2;

import android.view.View;

class ClearClickListener
		implements View.OnClickListener {
	final ReportDialog host;

	ClearClickListener(ReportDialog host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		try {
			host.editNote();
		} catch (Exception e) {
			;
		}
	}
}
