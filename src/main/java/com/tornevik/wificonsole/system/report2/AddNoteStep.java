/*
 * Appends the survey note through the shared writer, then calls cancel() because the work is
 * finished by the time perform() returns.
 */
package com.tornevik.wificonsole.system.report2;

class AddNoteStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  AddNoteStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    this.survey.addNote();
    cancel();
    return true;
  }
}
