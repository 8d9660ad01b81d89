/*
 * Moves the report to the next floor once no chart is pending. It decrements pendingSections and
 * advances rowIndex. If a floor remains, it fetches that floor and restarts the 500 ms completion
 * polling. While chartPending is set, it reposts itself every 500 ms, and after the last floor it
 * schedules nothing more.
 */
package com.tornevik.wificonsole.system.report2;

class NextFloorAdvancer implements Runnable {
	final FloorSurveyScheduler scheduler;
	NextFloorAdvancer(FloorSurveyScheduler schedule) {
		this.scheduler = schedule;
	}
    @Override
    public void run() {
    	if (!scheduler.generator.chartPending) {       		
        	scheduler.generator.pendingSections--;
        	scheduler.generator.rowIndex++;
       		if (scheduler.generator.rowIndex < scheduler.generator.activity.wifiData.getDataStore().getFloorMap().size()) {
           		String floorName = scheduler.generator.activity.wifiData.getDataStore().getFloorMap().get(scheduler.generator.rowIndex);
           		scheduler.generator.pendingSections++;
         	    scheduler.surveyController.fetchFloor(floorName);
         	   scheduler.generator.handler.postDelayed(scheduler.checkDoneTask, 500);
        	}
    	} else {
	        scheduler.generator.handler.postDelayed(scheduler.finishTask, 500);
    	}
    	
    }    
}
