/*
 * Handles the save dialog's "No" button by doing nothing.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final DeploymentCsvExporter exporter;
	
	CancelClickListener(DeploymentCsvExporter exporter) {
		this.exporter = exporter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
