/*
 * Shows the saving progress, then calls generatePdf with the single path given at construction.
 * The start and end times are logged, and the end entry is written only after generatePdf returns.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import java.util.Date;

class SaveSurveyToPdfTask
  implements Runnable
{
  final SurveyPdfWriter survey;
  private final String pdfPath;
  
  SaveSurveyToPdfTask(SurveyPdfWriter paramSurveyPdfWriter, String pdfPath)
  {
    this.survey = paramSurveyPdfWriter;
    this.pdfPath = pdfPath;
  }
  
  @Override
  public void run()
  {
    Log.d(SurveyPdfWriter.logTag, " SaveSurveyToPdf starts at " + new Date());
    this.survey.showSavingProgress();
    this.survey.generatePdf(new String[] { this.pdfPath });
    Log.d(SurveyPdfWriter.logTag, " SaveSurveyToPdf ends at " + new Date());
  }
}
