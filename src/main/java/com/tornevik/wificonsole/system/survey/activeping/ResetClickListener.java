/*
 * Forwards a click on its view to the results dialog held in panel, asking that dialog to cancel
 * its test.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import android.view.View;

class ResetClickListener implements View.OnClickListener
{
	final PingResultsDialog panel;

	ResetClickListener(PingResultsDialog activeTestPanel) 
	{
		panel = activeTestPanel;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			panel.cancelTest();
		}
		catch(Exception e)
		{
			
		}
	}
}
