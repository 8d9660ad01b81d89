/*
 * Chooses at most one extra section. The survey points detail is added when the edition caps
 * survey points; otherwise the AP information is added when the current floor has no project;
 * otherwise nothing is added.
 */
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
    if (Edition.getInstance().getCappedSurveyPoints() > 0) {
      this.survey.addSurveyPointsDetail();
    } else if (this.survey.activity.wifiData.getDataStore().getCurrentFloor().getProject() == null) {
      this.survey.addApsInformation();
    }
    cancel();
    return true;
  }
}
