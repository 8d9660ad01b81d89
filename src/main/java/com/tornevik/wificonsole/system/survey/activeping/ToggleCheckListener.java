/*
 * Turns each change of the start/stop toggle into startTest when checked or stopTest when
 * unchecked on the results dialog.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import android.widget.CompoundButton;

/**
 * Handles the toggling of the start/stop button
 */
class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final PingResultsDialog panel;

	ToggleCheckListener(PingResultsDialog activepingPanel) 
	{
		panel = activepingPanel;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton b, boolean isChecked)
	{
		if(isChecked)
		{
			panel.startTest();
		}
		else
		{
			panel.stopTest();
		}
	}
}
