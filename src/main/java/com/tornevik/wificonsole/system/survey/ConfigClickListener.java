/*
 * Closes the recovery list dialog and opens the autosave settings dialog in its place when the
 * Config button is pressed. Any exception from either step is caught and ignored.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.Dialog;
import android.view.View;

import com.tornevik.wificonsole.system.survey.autosave.AutoSaveDialog;
import com.tornevik.wificonsole.system.survey.autosave.AutoSaveSettings;

class ConfigClickListener implements View.OnClickListener {
	final SurveyRecovery survey;
	private final Dialog dialog;

	ConfigClickListener(SurveyRecovery survey, Dialog dialog) {
		this.survey = survey;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		try {
			dialog.dismiss();
			// autosave
			new AutoSaveDialog(AutoSaveSettings.getInstance()).show();

		} catch (Exception exception) {

		}
	}
}
