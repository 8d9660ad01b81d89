/*
 * Stops scanning, clears the display manager's matches and turns off map panning through the
 * shared MapModeState instance. It then cancels itself.
 */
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
    this.survey.activity.wifiData.setScanning(false);
    this.survey.activity.wifiData.displayManager.clearMatches();
    com.tornevik.wificonsole.system.MapModeState.getInstance().setPanEnabled(false);
    cancel();
    return true;
  }
}
