/*
 * Dialog button handler whose onClick is empty; pressing it leaves only the dialog's default
 * behaviour, and it holds a spinner reference.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.content.DialogInterface;

class EmptyDialogClickListenerAlt
  implements DialogInterface.OnClickListener
{
  EmptyDialogClickListenerAlt(CssMultiSpinnerSelect spinner)
  {
    this.spinner = spinner;
  }
  
  final CssMultiSpinnerSelect spinner;
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which) {}
}
