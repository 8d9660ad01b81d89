/*
 * Keeps the active-test controls in step with the active checkbox, then refreshes whether Set is
 * enabled; exceptions are caught and dropped.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class ActiveCheckListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    ActiveCheckListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            // true ^ checked negates the state, so the options hide when active is unchecked.
            owner.setActiveOptionsHidden(true ^ owner.activeCheckBox.isChecked());
            owner.updateSetButton();
        } catch (Exception e) {}
    }
}
