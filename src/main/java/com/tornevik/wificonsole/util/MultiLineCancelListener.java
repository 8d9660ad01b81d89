/*
 * Handles the Cancel button of a MultiLineInputDialog by dismissing the owner's dialog and then
 * calling onCancel, leaving the owner's stored text untouched.
 */
package com.tornevik.wificonsole.util;

import android.content.DialogInterface;

class MultiLineCancelListener implements DialogInterface.OnClickListener
{
    final MultiLineInputDialog  owner;

    MultiLineCancelListener(MultiLineInputDialog owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id)
    {
        ((MultiLineInputDialog)owner).dialog.dismiss();
        owner.onCancel();
    }

}
