/*
 * A dialog cancel listener whose callback is empty, so cancelling the dialog starts no further
 * report action.
 */
package com.tornevik.wificonsole.system.report2;

import android.content.DialogInterface;

class NoOpCancelListener
  implements DialogInterface.OnCancelListener
{
  final SurveyPdfWriter survey;

  NoOpCancelListener(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public void onCancel(DialogInterface paramDialogInterface) {}
}
