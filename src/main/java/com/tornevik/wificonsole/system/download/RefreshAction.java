package com.tornevik.wificonsole.system.download;

import android.content.Context;

import com.tornevik.wificonsole.util.MessageDialog;

/**
 * Informational dialog whose only follow-up is a site refresh once the user dismisses it.
 */
class RefreshAction extends MessageDialog {

	final SurveyUploader owner;

	RefreshAction(SurveyUploader owner, Context context, String title,
			String message) {
		super(context, title, message);
		this.owner = owner;
	}

	@Override
	public void onDismissed() {
		// Shows the floor list again only when the project has several floors; otherwise dismissing does nothing.
		if (owner.activity.wifiData.getDataStore().hasMultipleFloors())
			owner.activity.wifiData.getDataStore().createFloorView();
	}
}
