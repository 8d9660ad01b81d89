/*
 * A one-time queued step that hands the executive summary page to the writer and then cancels
 * itself.
 */
package com.tornevik.wificonsole.system.report2;

class ExecutiveSummaryBuilderSection extends QueuedAction {
	final SurveyPdfWriter generator;
	ExecutiveSummaryBuilderSection(SurveyPdfWriter generator) {
		this.generator = generator;
	}
	@Override
	public boolean perform() {
        generator.addExecutiveSummaryPage();
    	cancel();
    	return true;
    }
}
