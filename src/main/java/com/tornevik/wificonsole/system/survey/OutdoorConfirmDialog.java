/*
 * Confirmation shown before an outdoor survey replaces existing survey points. Confirming starts
 * the outdoor survey only when clearsSurvey, the checkPlayServices result taken when the dialog
 * was built, is true; otherwise nothing happens. Declining reselects indoor through
 * setIndoorChecked.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.Context;

import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.util.ConfirmDialog;

class OutdoorConfirmDialog extends ConfirmDialog {

    final SurveyConfigDialog owner;
    private final boolean clearsSurvey;

    OutdoorConfirmDialog(SurveyConfigDialog owner, Context context,
                         String title, String message, boolean clearsSurvey) {
        super(context, title, message);
        this.owner = owner;
        this.clearsSurvey = clearsSurvey;
    }

    @Override
    public void onConfirm() {
        if (clearsSurvey) {
            OutdoorSurveyFragment.getInstance()
                    .startSurvey();
        }
    }

    @Override
    public void onDecline() {
        owner.setIndoorChecked();
    }
}
