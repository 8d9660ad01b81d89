package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.a.b.g.dw;
import com.a.b.g_2;
import com.a.b.k;

class ExecutiveSummaryStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  ExecutiveSummaryStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  /**
   * Writes the active survey configuration heading and its table.
   */
  @Override
  public boolean perform()
  {
    try
    {
      g_2 localg_2 = new g_2("Active survey configuration", SurveyPdfWriter.boldFont);
      this.survey.addBlock(localg_2);
      dw localdw = this.survey.currentSurveyTable();
      localdw.c(5.0F);
      localdw.d(10.0F);
      this.survey.document.a(localdw);
    }
    catch (k localk)
    {
      // A PDF library error marks the save as failed, but the step still finishes so the queue
      // continues.
      this.survey.saveSucceeded = false;
      Log.d(SurveyPdfWriter.logTag, "Error in addExecutiveSummarypage: " + localk.getMessage());
    }
    cancel();
    return true;
  }
}
