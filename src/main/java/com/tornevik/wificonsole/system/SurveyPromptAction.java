/*
 * Confirmation dialog bound to a DeploymentPanel. Confirming exports through
 * DeploymentCsvExporter.saveWithWarning using the panel's activity, and declining re-enables map
 * zoom through MapModeState. Cancelling does nothing, so zoom stays as it was.
 */
package com.tornevik.wificonsole.system;

import android.content.Context;

import com.tornevik.wificonsole.system.survey.DeploymentCsvExporter;
import com.tornevik.wificonsole.util.ConfirmDialog;

class SurveyPromptAction extends ConfirmDialog {

	final DeploymentPanel parent;
	
	SurveyPromptAction(DeploymentPanel parent, Context context, String title, String message) {
		super(context, title, message);
		this.parent = parent;
	}

	@Override
	public void onDecline() {
		MapModeState.getInstance().setZoomEnabled(true);
	}
	
	@Override
	public void onConfirm() {
		DeploymentCsvExporter exporter = new DeploymentCsvExporter(parent.activity);
		
		exporter.saveWithWarning();
	}
	
	@Override
	public void onCancelled() {
	}
	
}
