/*
 * Dismisses a confirmation dialog cancelled by the back key or an outside touch, then calls
 * ConfirmDialog.onCancelled.
 */
package com.tornevik.wificonsole.util;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final ConfirmDialog dialog;
    CancelListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        dialog.onCancelled();
    }
}
