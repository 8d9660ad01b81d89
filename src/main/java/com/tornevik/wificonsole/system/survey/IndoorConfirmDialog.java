/*
 * Confirmation shown before an indoor survey replaces existing survey points. Confirming opens the
 * survey through showSurvey; declining makes the outdoor radio the selected one again, undoing the
 * indoor click.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.Context;

import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.util.ConfirmDialog;

class IndoorConfirmDialog extends ConfirmDialog {

    final SurveyConfigDialog owner;

    IndoorConfirmDialog(SurveyConfigDialog owner, Context context,
                        String title, String message) {
        super(context, title, message);
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        OutdoorSurveyFragment.showSurvey();
    }

    @Override
    public void onDecline() {
        owner.outdoorRadio.setChecked(true);
        owner.indoorRadio.setChecked(false);
    }
}
