/*
 * Stops recording: the buttons are reset to the idle state before stopLogging runs, so if it
 * throws, the buttons still show idle and the exception is ignored.
 */
package com.tornevik.wificonsole.library;

import android.view.View;

class StopRecordingClickListener implements View.OnClickListener {
	final SpectrumAnalyzerActivity activity;
	StopRecordingClickListener(SpectrumAnalyzerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View button) {
		try {
			activity.getDataButton.setEnabled(true);
			activity.stopGetDataButton.setEnabled(false);
			activity.snapshotButton.setEnabled(false);
			activity.screenshotButton.setEnabled(false);
			activity.spectrumButton.setEnabled(false);
			activity.stopLogging();
		}
		catch(Exception ex) {
			
		}
	}
}
