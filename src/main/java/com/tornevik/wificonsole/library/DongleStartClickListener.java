/*
 * Opens the dongle on the first successful click, then applies the sweep configuration on later
 * clicks, with activity.currentTab holding which stage applies; any exception is shown as a toast
 * with its message.
 */
package com.tornevik.wificonsole.library;

import android.view.View;
import android.widget.Toast;

class DongleStartClickListener implements View.OnClickListener {
	final SpectrumAnalyzerActivity activity;
	DongleStartClickListener(SpectrumAnalyzerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View button) {
		try {
			if(activity.currentTab == 0) {
				// currentTab takes openDevice's result, so a 0 result keeps the first stage and
				// the next click retries the open.
				activity.currentTab = activity.sweepManager.openDevice();
				if(activity.currentTab == 0) {
					SpectrumAnalyzerActivity.showToast(activity.getBaseContext(), "WiSPy DBX dongle is either not inserted or not supported.", Toast.LENGTH_LONG);
				}
			}
			else {
				if (activity.applySweepConfig()) {
					activity.getSweepButton.setEnabled(true);
					activity.startSweepButton.setEnabled(true);
				}
			}
		}
		catch(Exception ex) {
			SpectrumAnalyzerActivity.showToast(activity.getBaseContext(), "Could not start the dongle: " + ex.getMessage(), Toast.LENGTH_LONG);
			
		}
	}
}
