/*
 * Runnable posted by addOverallStatistics that runs the CSV export and launches the viewer,
 * printing and swallowing any exception.
 */
package com.tornevik.wificonsole.system.survey.activesurvey;

class ExportCsvTask  implements Runnable {
	final ActiveSurveyReport owner;
	ExportCsvTask(ActiveSurveyReport paramActiveSurveyReport) {
		owner = paramActiveSurveyReport;
	}
	@Override
	public void run() {
		try {
			owner.addIntroductionText();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
