package com.tornevik.wificonsole.util.scheduling;

import android.os.Handler;

import com.tornevik.wificonsole.library.MainScreenActivity;

/**
 * Brings the estimated AP positions of the main screen up to date every period, so they follow
 * the readings collected since. It reposts itself on the handler; removing it from the handler
 * ends the loop.
 */
public class ScheduledRefresher implements Runnable {
	private final Handler handler;
	private final long period;

	private ScheduledRefresher(Handler handler, long period) {
		this.handler = handler;
		this.period = period;
	}

	public static void schedule(Handler handler, long period) {
		handler.postDelayed(new ScheduledRefresher(handler, period), period);
	}

	@Override
	public void run() {
		try {
			MainScreenActivity activity = (MainScreenActivity) MainScreenActivity.appContext;
			if (activity != null && activity.wifiData != null && activity.wifiData.displayManager != null) {
				activity.wifiData.displayManager.refreshMatches();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.postDelayed(this, period);
	}
}
