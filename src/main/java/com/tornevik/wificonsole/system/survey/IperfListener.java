/*
 * Selecting the iPerf radio shows the active config button and labels it for iPerf, so the next
 * click on it opens the iPerf settings; exceptions are dropped.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class IperfListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    IperfListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.activeConfigButton.setVisibility(View.VISIBLE);
            owner.activeConfigButton.setText("Config iPerf");
        } catch (Exception e) {}
    }
}
