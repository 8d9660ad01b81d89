/*
 * Handles the No button of a ConfirmDialog: dismisses the dialog, then calls onDecline so the
 * owner's override runs.
 */
package com.tornevik.wificonsole.util;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;
    NegativeClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        dialogInterface.dismiss();
        dialog.onDecline();
    }
}
