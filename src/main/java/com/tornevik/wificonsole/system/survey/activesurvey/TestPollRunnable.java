/*
 * One polling step: finishes the test once isRunning turns false; otherwise it schedules the
 * owner's pollTask to run again after 500 ms.
 */
package com.tornevik.wificonsole.system.survey.activesurvey;

import android.util.Log;

class   TestPollRunnable
  implements Runnable
{
	final IperfSurveyTest owner;

	TestPollRunnable(IperfSurveyTest paramLatencytest) {
		this.owner = paramLatencytest;
	}

	@Override
	public void run()
	{
		if (!this.owner.isRunning()) {
			Log.d("IperfTest", "info iperf3 test - test is done " );
			owner.finish();
		} else {
			// In IperfSurveyTest, pollTask is this same instance, so each run schedules the next
			// check.
			owner.handler.postDelayed(this.owner.pollTask, 500L);
		}
	}
}
