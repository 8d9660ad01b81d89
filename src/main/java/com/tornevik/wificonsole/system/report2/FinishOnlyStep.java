/*
 * Has no work of its own: it cancels itself as soon as it is run from the head of the queue.
 */
package com.tornevik.wificonsole.system.report2;

class FinishOnlyStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  FinishOnlyStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    cancel();
    return true;
  }
}
