package com.tornevik.wificonsole.system.survey;

import android.view.View;
import android.widget.Toast;

/**
 * Validates the frequency and starts the survey; failures are shown to the user in a toast.
 */
class SetButtonListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    SetButtonListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.applyAndStart();
        } catch (Exception e) {
            Toast.makeText(view.getContext(),
                    String.valueOf(e.getMessage() != null ? e.getMessage() : e),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
