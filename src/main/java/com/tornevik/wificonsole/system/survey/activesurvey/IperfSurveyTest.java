/*
 * Polls a test until it reports that it is done, then delivers its results. startPolling posts
 * pollTask at once, and TestPollRunnable reposts itself every 500 ms while isRunning is true, then
 * calls finish, which calls onResults. Here isRunning always returns true, so polling ends only
 * when a subclass overrides it. Subclasses also override canStartPolling and onResults and fill
 * the public results array.
 */
package com.tornevik.wificonsole.system.survey.activesurvey;

import android.os.Handler;
import android.util.Log;

public class IperfSurveyTest {
	public double[] results = null;
	/**
	 * new Handler() binds to the constructing thread's Looper, so the object must be created on a
	 * thread that has one.
	 */
	Handler handler = new Handler();
	Runnable pollTask = new TestPollRunnable(this);

	public void onResults() {
		Log.d("IperfTest", "info iperf3 test - default onResults");
	}

	public void startPolling() {
		// Each call that passes this check starts another polling chain.
		if (this.canStartPolling())
			handler.postDelayed(pollTask, 0);
	}

	public boolean canStartPolling() {
		return true;
	}

	public boolean isRunning() {
		return true;
	}

	public double[] getResults() {
		return results;
	}

	protected void finish() {
		onResults();
	}

	public void showResults() {
		String nwLabel = "The Active Site Survey finished \n";
		StringBuilder message = new StringBuilder(nwLabel);
		// Null results count as size 0, and the loop below is skipped.
		int resultSize = results == null?0:results.length;
		message.append("ActiveSurvey results size=" + resultSize);

		if(this.results != null) {
			int len = this.results.length;
			for (int i = 0; i < len; i++) {
				try {
					String resultStr = "results[" + i + "]=" + this.results[i];
					Log.d("IperfTest", "info iperf3 test - showResultStatus: "+resultStr);
					message.append("\n" + resultStr);
				}
				catch (Exception ee) {
					Log.d("IperfTest", "info iperf3 test - showResultStatus error: "+ee.getMessage());
				}
			}
		}
	}
}
