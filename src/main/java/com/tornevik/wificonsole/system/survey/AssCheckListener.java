/*
 * Makes the ASS and CSS options exclusive on screen: checking ASS shows its config button and
 * hides the CSS checkbox, and unchecking reverses both; exceptions are dropped.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class AssCheckListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    AssCheckListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View view) {
        try {
            owner.assConfigButton.setVisibility(owner.assCheckBox.isChecked() ? View.VISIBLE : View.GONE);
            owner.cssCheckBox.setVisibility(owner.assCheckBox.isChecked() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {}
    }
}
