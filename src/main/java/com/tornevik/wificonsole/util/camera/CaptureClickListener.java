/*
 * Handles the capture button by asking the activity's current camera for a JPEG delivered to its
 * picture callback; a null or released camera only causes a caught exception.
 */
package com.tornevik.wificonsole.util.camera;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {

	final CameraActivity activity;

	CaptureClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		try {

			activity.camera.takePicture(null, null, activity.pictureCallback);

		} catch (Exception e) {

		}

	}

}
