/*
 * Handles the switch button. With more than one camera it releases the current one and has the
 * activity open the camera on the other side; otherwise it shows a toast. Any exception is
 * swallowed.
 */
package com.tornevik.wificonsole.util.camera;

import android.hardware.Camera;
import android.view.View;
import android.widget.Toast;

class CameraSwitchListener implements View.OnClickListener {

	final CameraActivity activity;

	CameraSwitchListener(CameraActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {

			// get the number of cameras
			int camerasNumber = Camera.getNumberOfCameras();
			if (camerasNumber > 1) {
				activity.releaseCamera();
				activity.switchCamera();
			} else {
				Toast toast = Toast.makeText(activity.context,
						"This device has only one camera !", Toast.LENGTH_LONG);
				toast.show();
			}
		} catch (Exception ex) {
		}
	}

}
