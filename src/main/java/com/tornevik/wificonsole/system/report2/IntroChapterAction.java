/*
 * A queued step that adds an "Introduction" subsection naming the current floor, then removes
 * itself from its queue.
 */
package com.tornevik.wificonsole.system.report2;

class IntroChapterAction extends QueuedAction {


	final SurveyPdfWriter screen;


	IntroChapterAction(SurveyPdfWriter screen) {
		super();
		this.screen = screen;
	}


	@Override
	public boolean perform() {	
		String introTitle="This chapter covers the survey results for "+screen.activity.wifiData.getDataStore().getCurrentFloor().getFloorName()+".";
					
		// Create a new section
		 String chapterTitle="Introduction";
			screen.addSubsectionTitle(chapterTitle);
			screen.addParagraph(introTitle);
		
		// Taken out of its named queue only after the title and paragraph are added.
		cancel();
		return true;

	}
	

}
