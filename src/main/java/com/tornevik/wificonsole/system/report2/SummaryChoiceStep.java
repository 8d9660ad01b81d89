package com.tornevik.wificonsole.system.report2;

import com.tornevik.wificonsole.system.Edition;

class SummaryChoiceStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  SummaryChoiceStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    // A capped edition takes the first branch whether or not a project is set. Otherwise the
    // second runs only when no project is set.
    if (Edition.getInstance().getCappedSurveyPoints() > 0) {
      SurveyPdfWriter.access$4200(this.survey);
    } else if (this.survey.activity.wifiData.getSurveyInfo().getSiteFloorInfo().getProject() == null) {
      SurveyPdfWriter.access$4300(this.survey);
    }
    cancel();
    return true;
  }
}
