/*
 * Runs once a capture is saved: it puts the saved path into a new intent under
 * CapturedImageFilePath, sets that intent as the result with code 1 and finishes the activity.
 */
package com.tornevik.wificonsole.util.camera;

import android.content.Intent;

class FinishWithResult implements Runnable {

	final CameraActivity activity;

	FinishWithResult(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resultIntent = new Intent();

		activity.resultIntent.putExtra("CapturedImageFilePath",
				activity.capturedImagePath);
		activity.setResult(1, activity.resultIntent);
		activity.finish();

	}

}
