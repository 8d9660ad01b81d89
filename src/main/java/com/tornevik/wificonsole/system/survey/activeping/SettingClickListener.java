package com.tornevik.wificonsole.system.survey.activeping;

import android.view.View;

/**
 * Open the survey settings dialog when the user clicks this button.
 */
class SettingClickListener implements View.OnClickListener {
	/**
	 * Closes the results dialog and opens settings. Any exception is swallowed, so the click then
	 * does nothing more.
	 */
	final PingResultsDialog panel;
	SettingClickListener(PingResultsDialog panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		try{
			panel.dialog.dismiss();
			panel.openSettings();
		}catch(Exception e){
			//nothing to do
		}
	}
}
