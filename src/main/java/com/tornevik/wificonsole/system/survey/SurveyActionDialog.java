/*
 * Confirming exports the survey CSV; declining clears all WiFi data and posts the main view's
 * backup task 50 ms later.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.Context;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.ConfirmDialog;

class SurveyActionDialog extends ConfirmDialog {
	private final MainScreenActivity activity;

	SurveyActionDialog(Context context, String title, String desc, MainScreenActivity activity) {
		super(context, title, desc);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.wifiData.exportSurveyCsv();
	}

	@Override
	public void onDecline() {
		activity.wifiData.clearAll();
		activity.refreshHandler.postDelayed(activity.mainView.backupTask, 50);
	}
}
