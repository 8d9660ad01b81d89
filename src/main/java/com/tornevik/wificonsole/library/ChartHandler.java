/*
 * Redraws the ShowCssChartActivity charts on every message, whatever the message holds, while
 * holding the monitor of MainScreenActivity's shared wifiData object.
 */
package com.tornevik.wificonsole.library;

import android.os.Handler;
import android.os.Message;

class ChartHandler extends Handler{
	final ShowCssChartActivity activity ;
	ChartHandler(ShowCssChartActivity activity){ this.activity=activity;}
	
	@Override
	public void handleMessage(Message msg) {
		
		synchronized(((MainScreenActivity)MainScreenActivity.appContext).wifiData)
		{
			activity.refreshCharts();
		}
	};
}
