package com.tornevik.wificonsole.system.report2;

/**
 * Runnable that asks the PDF writer to run its floor-name step for one floor; any exception from
 * that call is caught and dropped.
 */
class FloorNameSectionTask implements Runnable {
	final SurveyPdfWriter generator;
	private final String floorName;
	FloorNameSectionTask(SurveyPdfWriter generator, String floorName) {
		this.generator = generator;
		this.floorName = floorName;
	}
	public void run() {
        try {
	        generator.runOnUiThread(floorName);
        } catch (Exception ex) {
        }
	}
	
}
