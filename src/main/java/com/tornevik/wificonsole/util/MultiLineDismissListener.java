/*
 * Runs when a MultiLineInputDialog is cancelled by a back press or an outside touch: it dismisses
 * the dialog and calls the owner's onDismiss hook.
 */
package com.tornevik.wificonsole.util;

import android.content.DialogInterface;

class MultiLineDismissListener implements DialogInterface.OnCancelListener
{
    final MultiLineInputDialog owner;

    MultiLineDismissListener(MultiLineInputDialog owner)
    {
        this.owner = owner;
    }

    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        owner.onDismiss();
    }

}
