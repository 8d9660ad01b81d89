/*
 * Shown before saving when survey points are pending. Confirming opens the exporter's file-name
 * dialog.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.Context;

import com.tornevik.wificonsole.util.ConfirmDialog;

class UnfinishedPointsWarningDialog extends ConfirmDialog {
	final DeploymentCsvExporter exporter;
	
	UnfinishedPointsWarningDialog(DeploymentCsvExporter exporter, Context context, String title, String desc) {
		super(context, title, desc);
		this.exporter = exporter;
	}

	@Override
	public void onConfirm() {
		exporter.showSaveDialog();
	}
}
