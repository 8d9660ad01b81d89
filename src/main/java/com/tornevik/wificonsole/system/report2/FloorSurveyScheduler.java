/*
 * Drives per-floor data loading for the report. It fetches a floor, then SurveyCompletionChecker
 * polls every 500 ms until that floor is ready, adds the floor's chapter, and hands over to
 * NextFloorAdvancer for the next floor. The constructor resets the writer's rowIndex and
 * chartPending, which both helpers read and change.
 */
package com.tornevik.wificonsole.system.report2;

import com.tornevik.wificonsole.system.survey.SurveyFetcher;

class FloorSurveyScheduler extends QueuedAction {
	final SurveyPdfWriter generator;
	SurveyFetcher surveyController;
    Runnable checkDoneTask;
    Runnable finishTask;

	FloorSurveyScheduler(SurveyPdfWriter generator) {
		this.generator = generator;
	    checkDoneTask = new SurveyCompletionChecker(this);
	    finishTask = new NextFloorAdvancer(this);
        surveyController = new SurveyFetcher(generator.activity); 
        generator.rowIndex=0;
        generator.chartPending=false;
	}

	// Starts the first floor, then leaves the queue so the floor's chapter steps can run.
	@Override
	public boolean perform() {
		startFloorSurvey();
		cancel();
		return true;
	}


    final void finishSurvey() {
    	// NextFloorAdvancer keeps reposting itself while chartPending is set, so the next floor
    	// waits for this chapter.
    	generator.chartPending=true;
    	generator.addPerFloorChapter();
    }

    final void startFloorSurvey() {
    	generator.rowIndex=0;
   		String floorName = generator.activity.wifiData.getDataStore().getFloorMap().get(generator.rowIndex);
   		generator.pendingSections++;
 	    surveyController.fetchFloor(floorName);
 	    generator.handler.postDelayed(checkDoneTask, 500);
    }
}
