package com.tornevik.wificonsole.system.report2;

class OverallResultsAction extends QueuedAction {


	final SurveyPdfWriter screen;


	OverallResultsAction(SurveyPdfWriter screen) {
		super();
		this.screen = screen;
	}


	@Override
	public boolean perform() {		
		// Create a new section for overall results
		String overAllResultsTitle="Overall Survey Results for "+ screen.activity.wifiData.getDataStore().getCurrentFloor().getFloorName();
		// The title comes first, then the results for the same current floor; both need a site
		// loaded.
		screen.addSubsectionTitle(overAllResultsTitle);

		// Calculate the statistics and pie
		screen.addFloorTable(screen.activity.wifiData.getDataStore().getCurrentFloor());

		// Leaves the queue once title and results are written.
		cancel();
		return true;

	}


}
