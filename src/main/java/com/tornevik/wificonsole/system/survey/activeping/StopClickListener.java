/*
 * Forwards a click on its view to the results dialog, which then opens its results report; the
 * clicked view is ignored.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import android.view.View;

class StopClickListener implements View.OnClickListener
{
	final PingResultsDialog panel;

	StopClickListener(PingResultsDialog activepingPanel) 
	{
		panel = activepingPanel;
	}
	
	@Override
	public void onClick(View v) 
	{
		try
		{
			panel.openResultsReport();
		}
		catch(Exception e)
		{
		}
	}
}
