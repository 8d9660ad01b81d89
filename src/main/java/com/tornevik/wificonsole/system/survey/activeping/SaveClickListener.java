/*
 * Handles the Save button of the ping settings dialog by calling its save method and dropping any
 * exception that escapes.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import android.view.View;

class SaveClickListener implements View.OnClickListener{
    final PingSettingsDialog owner;

    SaveClickListener(PingSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.save();
        } catch (Exception e) {
            // ignore any errors
        }
    }

}
