/*
 * Ok-button handler that dismisses the dialog, then calls onDismissed on the MessageDialog that
 * created it.
 */
package com.tornevik.wificonsole.util;

import android.content.DialogInterface;

class MessageDialogOkListener implements DialogInterface.OnClickListener {
  final MessageDialog dialog;

  MessageDialogOkListener(MessageDialog _dialog) {
    dialog = _dialog;
  }

  @Override
  public void onClick(DialogInterface dlg, int arg) {
    dlg.dismiss();
    dialog.onDismissed();
  }
}
