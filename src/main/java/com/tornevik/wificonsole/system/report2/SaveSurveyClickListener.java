/*
 * Opens the finished report by passing viewPdf a path built from the app's PDF folder, a slash and
 * the writer's current reportName.
 */
package com.tornevik.wificonsole.system.report2;

import android.content.DialogInterface;

import com.tornevik.wificonsole.library.MainScreenActivity;

class SaveSurveyClickListener
  implements DialogInterface.OnClickListener
{
  final SurveyPdfWriter survey;

  SaveSurveyClickListener(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.survey.viewPdf(MainScreenActivity.pdfFolderPath + "/" + this.survey.reportName);
  }
}
