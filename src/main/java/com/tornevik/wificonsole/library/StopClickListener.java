/*
 * Disables the get-sweep button, then reloads the sweep configuration; exceptions are ignored, so
 * the button stays disabled if loading fails.
 */
package com.tornevik.wificonsole.library;

import android.view.View;

class StopClickListener implements View.OnClickListener {
	final SpectrumAnalyzerActivity activity;
	StopClickListener(SpectrumAnalyzerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View button) {
		try {
			activity.getSweepButton.setEnabled(false);
			activity.loadSweepConfig();
		}
		catch(Exception ex) {
			
		}
	}

}
