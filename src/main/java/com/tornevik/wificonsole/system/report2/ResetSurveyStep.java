package com.tornevik.wificonsole.system.report2;

class ResetSurveyStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  ResetSurveyStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    // Recording stops before the scan store is cleared and the data marked clean.
    this.survey.activity.wifiData.setRecording(false);
    this.survey.activity.wifiData.scanStore.clear();
    this.survey.activity.wifiData.setDirty(false);
    cancel();
    return true;
  }
}
