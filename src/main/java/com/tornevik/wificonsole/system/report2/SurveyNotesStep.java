/*
 * Appends the survey notes through the shared writer and then cancels itself, since all its work
 * is done within perform().
 */
package com.tornevik.wificonsole.system.report2;

class SurveyNotesStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  SurveyNotesStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    this.survey.addSurveyNotes();
    cancel();
    return true;
  }
}
