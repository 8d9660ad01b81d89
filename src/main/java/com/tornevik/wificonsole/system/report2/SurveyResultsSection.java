/*
 * Queued step that writes a table of the report's configured filter and then cancels itself.
 */
package com.tornevik.wificonsole.system.report2;

class SurveyResultsSection extends QueuedAction {
	final SurveyPdfWriter generator;

	SurveyResultsSection(SurveyPdfWriter generator) {
		super();
		this.generator = generator;
	}

	public boolean perform() {
		generator.addFilterTable(generator.settings.getFilter());
		cancel();
		return true;
	}
}
