/*
 * Closes the survey config dialog when its cancel button is clicked; any exception from dismissing
 * is caught and ignored.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class CancelButtonListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    CancelButtonListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.cancelDialog();
        } catch (Exception localException) {
        }
    }
}
