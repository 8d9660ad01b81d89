package com.tornevik.wificonsole.library;

import android.view.View;

/**
 * Responsible for taking the snap shot of current spectrum analyzer screen.
 */
class SweepClickListener implements View.OnClickListener {
	final SpectrumAnalyzerActivity activity;
	SweepClickListener(SpectrumAnalyzerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View button) {
		// Any failure while taking the screenshot is swallowed, so the user sees nothing.
		try {
			activity.takeScreenshot();
		}
		catch(Exception ex) {
			
		}
	}
}
