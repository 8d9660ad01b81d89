/*
 * A one-time queued report step that writes a fixed paragraph to the PDF. The paragraph explains
 * how the per-floor chapters are laid out: overall results, then survey point details, then Wi-Fi
 * network details.
 */
package com.tornevik.wificonsole.system.report2;

class ChapterOverviewSection extends QueuedAction {
	final SurveyPdfWriter generator;

	ChapterOverviewSection(SurveyPdfWriter generator) {
		super();
		this.generator = generator;
	}

	public boolean perform() {
	    generator.addParagraph("Following chapters of the rest of the report are organized as follows. "
	    		+ "Each chapter covers the site survey results for a floor. It starts with a section of Overall "
	    		+ "Survey Results followed with sections of details for survey points and detected wireless "
	    		+ "networks. The sections of Overall Survey Results contain snapshots and tables summarizing "
	    		+ "the findings of the site survey, and most importantly, the assessment of Wi-Fi performance "
	    		+ "against the user configured performance criteria. The sections of Details of Survey Results "
	    		+ "show the details of each survey point, including notes, attachments, and charts of continuous "
	    		+ "site suvery if any. In the scetions of Details of Wi-Fi networks for each floor, there are "
	    		+ "tables for the detailed information of identified Wi-Fi networks and the APs.");
    	// cancel() takes the step out of the queue after its single paragraph, so the text is
    	// added only once.
    	cancel();
    	return true;
    }
}
