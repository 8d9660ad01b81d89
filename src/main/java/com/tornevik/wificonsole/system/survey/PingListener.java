/*
 * Selecting the Ping radio shows the active config button and labels it for Ping, so the next
 * click on it opens the Ping settings; exceptions are dropped.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class PingListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    PingListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.activeConfigButton.setVisibility(View.VISIBLE);
            owner.activeConfigButton.setText("Config Ping");
        } catch (Exception e) {}
    }
}
