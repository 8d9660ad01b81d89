/*
 * A queued step that adds a section heading "Site Survey Results for" plus the current floor name,
 * then removes itself from its queue.
 */
package com.tornevik.wificonsole.system.report2;

class SiteResultsAction extends QueuedAction {


	final SurveyPdfWriter screen;


	SiteResultsAction(SurveyPdfWriter screen) {
		super();
		this.screen = screen;
	}


	@Override
	public boolean perform() {		
		// Create a new heading for site results
		String surveyResultsTitle="Site Survey Results for "+ screen.activity.wifiData.getDataStore().getCurrentFloor().getFloorName();
		screen.addSectionTitle(surveyResultsTitle);

				cancel();
				return true;

	}
	

}
