/*
 * A queued step that snapshots the survey path through the writer and returns true without calling
 * cancel itself.
 */
package com.tornevik.wificonsole.system.report2;

class FirstSectionAction extends QueuedAction {

	final SurveyPdfWriter screen;

	FirstSectionAction(SurveyPdfWriter screen) {
		super();			
		this.screen = screen;
	}

	@Override
	public boolean perform() {
		
		 screen.snapshotSurveyPath();		
		 return true;
		
	}

}
