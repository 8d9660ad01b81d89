/*
 * Redraws the survey at the current view offset, dragging the floor overlay and requesting a scan,
 * then restarts the Handler-driven RefreshRunnable cycle.
 */
package com.tornevik.wificonsole.system.survey.sampling;

import android.os.Handler;

import com.tornevik.wificonsole.library.MainScreenActivity;

public class SurveyRefresher
{
	MainScreenActivity activity;
	Handler handler;
	/**
	 * Seconds between RefreshRunnable passes; setInterval applies at the next repost.
	 */
	int interval = 10;

	public SurveyRefresher(MainScreenActivity activity)
	{
		this.activity = activity;
		handler = new Handler();
	}

	Runnable refresher = new RefreshRunnable(this);

	public void refresh()
	{
		activity.wifiData.undoHistory.drawInterpolated(activity.mainView.getImageView().getWidth(),
				activity.mainView.getImageView().getHeight(),
				activity.mainView.offsetX,
				activity.mainView.offsetY);
		
		// update the floor map
		activity.wifiData.floorOverlay.dragTo(activity.mainView.getImageView().getWidth(),
				activity.mainView.getImageView().getHeight(),
				activity.mainView.offsetX,
				activity.mainView.offsetY, 
				activity);

		// update the scan view
		activity.wifiData.scanView.requestSurvey(activity.mainView.offsetX,
				activity.mainView.offsetY);
		
		// Removing first keeps one pending refresher, so repeated refresh calls restart the cycle
		// 100 ms later instead of stacking.
		handler.removeCallbacks(refresher);
		handler.postDelayed(refresher, 100);
	}

	public void setInterval(int c)
	{
		interval = c;
	}

	public int getInterval()
	{
		return interval;
	}
}
