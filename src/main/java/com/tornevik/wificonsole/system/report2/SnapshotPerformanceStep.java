package com.tornevik.wificonsole.system.report2;

// Finished by SnapShotPerformanceTimeout once the snapshot is taken
class SnapshotPerformanceStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  SnapshotPerformanceStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    // There is no cancel() here, so later queued steps wait until this one is finished elsewhere.
    this.survey.snapshotPerformance();
    return true;
  }
}
