/*
 * Polls every 500 ms until the floor fetch is complete and the display manager is ready. It then
 * builds the floor's chapter through finishSurvey and schedules NextFloorAdvancer 500 ms later.
 */
package com.tornevik.wificonsole.system.report2;

class SurveyCompletionChecker implements Runnable {
	final FloorSurveyScheduler scheduler;
	SurveyCompletionChecker(FloorSurveyScheduler schedule) {
		this.scheduler = schedule;
	}
    @Override
    public void run() {
        if (!scheduler.surveyController.isFetchComplete() || !scheduler.generator.activity.wifiData.displayManager.isReady()) {
         	scheduler.generator.handler.postDelayed(scheduler.checkDoneTask, 500);
        } else {
            scheduler.finishSurvey();
	        scheduler.generator.handler.postDelayed(scheduler.finishTask, 500);
        }
    }
}
