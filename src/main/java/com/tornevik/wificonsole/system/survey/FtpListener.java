/*
 * Selecting the FTP radio shows the active config button and labels it for FTP, so the next click
 * on it opens the FTP settings; exceptions are dropped.
 */
package com.tornevik.wificonsole.system.survey;

import android.view.View;

class FtpListener implements View.OnClickListener {

    final SurveyConfigDialog owner;

    FtpListener(SurveyConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.activeConfigButton.setVisibility(View.VISIBLE);
            owner.activeConfigButton.setText("Config FTP");
        } catch (Exception e) {}
    }
}
