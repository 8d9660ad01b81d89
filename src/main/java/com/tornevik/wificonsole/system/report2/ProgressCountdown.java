package com.tornevik.wificonsole.system.report2;

class ProgressCountdown
  implements Runnable
{
  final SurveyPdfWriter survey;
  private int remainingSeconds;
  
  ProgressCountdown(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
    // Each run uses one unit of this budget, and runs are spaced one second apart.
    this.remainingSeconds = (SurveyPdfWriter.maxRowsPerPage * 60);
  }
  
  // Polls once a second until all sections are done or the time runs out, then finishes the report
  @Override
  public void run()
  {
    this.remainingSeconds -= 1;
    // With a budget of 120, the countdown reposts itself at most 120 times before finishing
    // anyway.
    if ((this.survey.pendingSections != 0) && (this.remainingSeconds >= 0)) {
      this.survey.handler.postDelayed(this.survey.showResultRunnable, 1000L);
    } else {
      new ClearTablesStep(this).schedule();
    }
  }
}
