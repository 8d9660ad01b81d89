/*
 * Click handler that asks the given ApAssociationPanel to show the current access point, logging a
 * warning instead of letting an exception escape.
 */
package com.tornevik.wificonsole.system.survey;

import android.util.Log;
import android.view.View;

class SurveyActionClickListener implements View.OnClickListener {

	final ApAssociationPanel panel;

	SurveyActionClickListener(ApAssociationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		try {
			panel.showCurrentAp();
		} catch (Exception e) {
			Log.w("SurveyActionClickListener", "Could not show current access point", e);
		}		
	}
}
