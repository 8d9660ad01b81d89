/*
 * Handles the Cancel button of the ping settings dialog: it closes the dialog, then calls its
 * onCancelled hook, and drops any exception either step throws.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
    final PingSettingsDialog owner;

    CancelClickListener(PingSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.dialog.dismiss();
            owner.onCancelled();
        } catch (Exception e) {
            // ignore any errors
        }
    }

}
