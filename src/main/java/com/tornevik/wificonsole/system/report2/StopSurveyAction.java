package com.tornevik.wificonsole.system.report2;

/**
 * Queued step that ends a survey run and then leaves the queue.
 */
class StopSurveyAction extends QueuedAction {


	final SurveyPdfWriter screen;


	StopSurveyAction(SurveyPdfWriter screen) {
		super();
		this.screen = screen;
	}


	/**
	 * chartPending is cleared before the scanner pauses and the live reader stops.
	 */
	@Override
	public boolean perform() {

		// allow  show the survey points table again
		screen.chartPending = false;
		// Pause the survey scanning
		screen.activity.reportManager.stopScanning();

		// Stop the live read
		screen.activity.wifiData.cssView.stopSurvey(false);

		// Mark this action as completed and remove from the queue
		cancel();
		return true;

	}


}
