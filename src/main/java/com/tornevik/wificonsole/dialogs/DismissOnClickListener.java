/*
 * A click listener that closes the dialog held by its ApInfoDialog, ignoring any exception the
 * dismiss throws.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final ApInfoDialog owner;

    DismissOnClickListener(ApInfoDialog apInfoDialog) {
        this.owner = apInfoDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            this.owner.dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
