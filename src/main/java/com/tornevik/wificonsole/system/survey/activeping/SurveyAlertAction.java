/*
 * Overrides onSaved so that each time it fires, a new ActivePingReport is built from the results
 * dialog's activity and given an executive summary.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import com.tornevik.wificonsole.system.report2.ReportDialog;

class SurveyAlertAction extends ReportDialog 
{
	final PingResultsDialog panel;

	SurveyAlertAction(PingResultsDialog activepingPanel) 
	{
		panel = activepingPanel;
	}
	
	@Override
	public void onSaved() 
	{
		(new ActivePingReport(panel.activity)).addExecutiveSummary();
	}
}
