/*
 * Click handler that dismisses the dialog it was built with; any exception thrown by dismiss is
 * caught and dropped, so a click never propagates one.
 */
package com.tornevik.wificonsole.system;

import android.app.Dialog;
import android.view.View;

/** Dismisses the given dialog on click. */
class DismissClickListener implements View.OnClickListener {
    final AboutDialog owner;

    private final Dialog dialog;
    DismissClickListener(AboutDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
	public void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {}
    }
}
