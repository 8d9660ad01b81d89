/*
 * Message dialog shown when saving the ping settings fails; once it is dismissed, the settings
 * dialog is shown again so the values can be corrected.
 */
package com.tornevik.wificonsole.system.survey.activeping;

import android.content.Context;

import com.tornevik.wificonsole.util.MessageDialog;

class InvalidInputDialog extends MessageDialog {
    final PingSettingsDialog owner;

    InvalidInputDialog(PingSettingsDialog owner, Context parentSurvey, String title, String msg) {
        super(parentSurvey, title, msg);
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        owner.dialog.show();
    }
}
