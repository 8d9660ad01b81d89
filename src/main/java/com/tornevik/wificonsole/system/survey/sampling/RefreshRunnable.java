/*
 * Repeating step for SurveyRefresher: stops once map mode is unloaded, otherwise schedules a
 * survey at the view offset when none is running.
 */
package com.tornevik.wificonsole.system.survey.sampling;

import com.tornevik.wificonsole.system.MapModeState;

class RefreshRunnable implements Runnable {
	
	final SurveyRefresher refresher;
	
	RefreshRunnable(SurveyRefresher refresher)
	{
		this.refresher = refresher;
	}
	
	public void run() {
		
		try{
			if(!MapModeState.getInstance().isLoaded())
			{
				refresher.handler.removeCallbacks(refresher.refresher);
				return;
			}
			
			if (!refresher.activity.wifiData.scanView.isSurveyRunning()) 
			{    
				refresher.activity.wifiData.undoHistory.capturePoint();
				
				// refresh
				refresher.activity.wifiData.scanView.scheduleSurvey(
						refresher.activity.mainView.offsetX, 
						refresher.activity.mainView.offsetY, true);
			}
			
			// interval is seconds, so the default 10 reposts after 10000 ms.
			refresher.handler.postDelayed(refresher.refresher, refresher.interval * 1000);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
