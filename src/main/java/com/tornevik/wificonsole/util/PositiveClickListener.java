/*
 * Handles the YES button of a ConfirmDialog: dismisses the dialog, then calls onConfirm so the
 * owner's override runs.
 */
package com.tornevik.wificonsole.util;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;
    PositiveClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        dialogInterface.dismiss();
        dialog.onConfirm();
    }
}
