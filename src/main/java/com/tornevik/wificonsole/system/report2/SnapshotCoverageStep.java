package com.tornevik.wificonsole.system.report2;

// Finished by SnapShotCoverageTimeout once the snapshot is taken
class SnapshotCoverageStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  SnapshotCoverageStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    // There is no cancel() here, so later steps wait for the coverage timeout.
    this.survey.snapshotCoverage();
    return true;
  }
}
