/*
 * Mirror of the ASS checkbox handler: checking CSS shows its config button and hides the ASS
 * checkbox, and unchecking reverses both; exceptions are dropped.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class CssCheckListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    CssCheckListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.cssConfigButton.setVisibility(owner.cssCheckBox.isChecked() ? View.VISIBLE : View.GONE);
            owner.assCheckBox.setVisibility(owner.cssCheckBox.isChecked() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {}
    }
}
