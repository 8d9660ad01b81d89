/*
 * Settings-dialog callbacks that reshow the results dialog; a save first pushes the new config
 * into its text, views and bindings.
 */
package com.tornevik.wificonsole.system.survey.activeping;

class SurveyStartAction extends PingSettingsDialog 
{
	final PingResultsDialog panel;

	SurveyStartAction(PingResultsDialog activepingPanel) 
	{
		panel = activepingPanel;
	}
	
	@Override
	public void onSaved() 
	{
		panel.updateConfigText(panel.config);
		panel.refreshViews();
		panel.bindDialogViews(panel.dialog);
		
		panel.dialog.show();
	}

	@Override
	public void onCancelled() 
	{
		panel.dialog.show();
	}
}
