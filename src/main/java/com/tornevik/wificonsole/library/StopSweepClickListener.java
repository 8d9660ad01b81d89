/*
 * Stops the sweep and resets the sweep buttons even when stopSweep reports failure, in which case
 * a toast is shown.
 */
package com.tornevik.wificonsole.library;

import android.view.View;
import android.widget.Toast;

class StopSweepClickListener implements View.OnClickListener {
	final SpectrumAnalyzerActivity activity;
	StopSweepClickListener(SpectrumAnalyzerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View button) {
		try {
			// A disabled get-data button with an enabled stop button means recording is running;
			// performClick runs that stop listener first, so logging ends before the sweep stops.
			if (!activity.getDataButton.isEnabled() ) {
				if(activity.stopGetDataButton.isEnabled()) {
					activity.stopGetDataButton.performClick();
				}
			}
			if(!activity.sweepManager.stopSweep()) {
				SpectrumAnalyzerActivity.showToast(activity.getBaseContext(), "StopSweep failed.", Toast.LENGTH_LONG);
			}
			activity.startSweepButton.setEnabled(true);
			activity.stopSweepButton.setEnabled(false);
			activity.getDataButton.setEnabled(false);
		}
		catch(Exception ex) {
			
		}
	}
}
