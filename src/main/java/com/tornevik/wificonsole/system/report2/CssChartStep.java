package com.tornevik.wificonsole.system.report2;

// Finished by ChartBitmapWaiter once the chart image is handled
class CssChartStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  CssChartStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    // Statistics go in before the chart. There is no cancel(), so the step stays at the head of
    // the queue.
    this.survey.addCssStatistics();
    this.survey.addCssChart();
    return true;
  }
}
