/*
 * Forwards a click on its view to the results dialog, which then opens its export; the clicked
 * view is ignored.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import android.view.View;

class StartClickListener implements View.OnClickListener
{
	final PingResultsDialog panel;

	StartClickListener(PingResultsDialog activepingPanel) 
	{
		panel = activepingPanel;
	}
	
	@Override
	public void onClick(View v) 
	{
		try
		{
			panel.openExport();
		}
		catch(Exception e)
		{
		}
	}
}
