package com.tornevik.wificonsole.system.report2;

// Finished by SnapShotSnrTimeout once the snapshot is taken
class SnapshotSnrStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  SnapshotSnrStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    // There is no cancel() here, so later steps wait for the SNR timeout.
    this.survey.snapshotSnr();
    return true;
  }
}
