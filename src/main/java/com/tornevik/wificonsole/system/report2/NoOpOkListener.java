/*
 * A dialog click listener with an empty callback, so pressing the button it is attached to
 * triggers no report action.
 */
package com.tornevik.wificonsole.system.report2;

import android.content.DialogInterface;

class NoOpOkListener
  implements DialogInterface.OnClickListener
{
  final SurveyPdfWriter survey;

  NoOpOkListener(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
