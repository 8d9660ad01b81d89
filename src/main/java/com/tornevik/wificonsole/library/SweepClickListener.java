package com.tornevik.wificonsole.library;

import android.view.View;
import android.widget.Toast;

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
		// Any failure while taking the screenshot is reported to the user.
		try {
			activity.takeScreenshot();
		}
		catch(Exception ex) {
			Toast.makeText(activity, "Screenshot failed: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
