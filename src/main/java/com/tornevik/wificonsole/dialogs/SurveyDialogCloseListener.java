/*
 * OK-button listener for the survey data dialog. It dismisses the Dialog instance it was built
 * with and swallows any exception from doing so.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.view.View;

class SurveyDialogCloseListener implements View.OnClickListener {
    private final Dialog dialog;
    final SurveyDataDialog owner;

    SurveyDialogCloseListener(SurveyDataDialog surveyDataDialog, Dialog dialog2) {
        this.owner = surveyDataDialog;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
