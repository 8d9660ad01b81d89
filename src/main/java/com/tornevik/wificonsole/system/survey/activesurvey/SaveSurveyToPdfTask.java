/*
 * Runnable posted by startSaveToPdf that runs saveSurveyToPdf on the handler's thread, printing
 * and swallowing any exception it throws.
 */
package com.tornevik.wificonsole.system.survey.activesurvey;

class   SaveSurveyToPdfTask
  implements Runnable
{
  final ActiveSurveyReport owner;

  SaveSurveyToPdfTask(ActiveSurveyReport paramActiveSurveyReport) {
    owner = paramActiveSurveyReport;
  }

  @Override
  public void run()
  {
    try
    {
    	owner.saveSurveyToPdf();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
