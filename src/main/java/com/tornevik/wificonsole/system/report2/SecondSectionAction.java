/*
 * A queued step that snapshots the access points through the writer and returns true without
 * calling cancel itself.
 */
package com.tornevik.wificonsole.system.report2;

class SecondSectionAction extends QueuedAction {

	final SurveyPdfWriter screen;

	SecondSectionAction(SurveyPdfWriter screen) {
		super();
		this.screen = screen;
	}

	@Override
	public boolean perform() {
		
	 screen.snapshotAccessPoints();		
		return true;
	}

}
