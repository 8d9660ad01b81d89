/*
 * Asks whether to save unsaved changes before switching floors: confirming stores the target floor
 * index and exports the survey CSV, declining starts the survey on the target floor.
 */
package com.tornevik.wificonsole.system;

import android.content.Context;

import com.tornevik.wificonsole.util.ConfirmDialog;

class SaveChangesDialog extends ConfirmDialog {
	 
	private final int floorIndex;
	private final String floorName;
	final DeploymentInfoDialog owner;
	 
	
	SaveChangesDialog(DeploymentInfoDialog deploymentInfoDialog, Context context,
			String title, String message, int index, String floorName) {
		super(context, title, message);
		
		this.owner = deploymentInfoDialog;
		 
		this.floorIndex = index;
		this.floorName = floorName;
	}

	@Override
	public void onConfirm() {
		 
		// show() checks the radio button at this stored index the next time the dialog is built.
		DeploymentInfoDialog.selectedIndex = floorIndex;	
		owner.activity.wifiData.exportSurveyCsv();
	}

	@Override
	public void onDecline() {
	 
		owner.startSurvey(floorName);
	}
	
}
