/*
 * Starts a sweep and sets the buttons for the sweeping state: on success only stop-sweep and
 * get-data stay usable; a false result shows a toast, and exceptions are ignored.
 */
package com.tornevik.wificonsole.library;

import android.view.View;
import android.widget.Toast;

class StartSweepClickListener implements View.OnClickListener {
	final SpectrumAnalyzerActivity activity;
	StartSweepClickListener(SpectrumAnalyzerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View button) {
		try {
			if (activity.sweepManager.startSweep()) {
				activity.getSweepButton.setEnabled(false);
				activity.startSweepButton.setEnabled(false);
				activity.stopSweepButton.setEnabled(true);
				activity.getDataButton.setEnabled(true);
			} else {
				SpectrumAnalyzerActivity.showToast(
						activity.getBaseContext(), "StartSweep failed.",
						Toast.LENGTH_LONG);
			}
		}
		catch(Exception ex) {
			
		}
	}
}
