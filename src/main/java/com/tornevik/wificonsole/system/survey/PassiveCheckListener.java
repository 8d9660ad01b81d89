/*
 * Re-evaluates whether Set is enabled when the passive checkbox is clicked; exceptions are
 * dropped.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class PassiveCheckListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    PassiveCheckListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.updateSetButton();
        } catch (Exception e) {}
    }
}
