/*
 * Receives JPEG bytes from the camera, writes them unchanged to a new file from createOutputFile,
 * records the path on the activity and shows a toast. After a successful write it schedules
 * finishTask to return the result and close the activity; on a write error nothing is scheduled.
 */
package com.tornevik.wificonsole.util.camera;

import android.hardware.Camera;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class PictureSaveCallback implements Camera.PictureCallback {
	final CameraActivity activity;

	PictureSaveCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

		File file = CameraActivity.createOutputFile();

		if (file != null) {

			// Set before writing, so the path stays recorded even if the write then fails.
			activity.capturedImagePath = file.getAbsolutePath();
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);

				fos.write(data);
				fos.close();
				Toast toast = Toast.makeText(activity.context,
						"Image Saved: " + file.getAbsolutePath(),
						Toast.LENGTH_LONG);
				toast.show();

				// onDestroy cancels this post if the activity is destroyed before the 500 ms pass.
				activity.handler.postDelayed(activity.finishTask, 500);

			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}

			// The camera stops previewing after takePicture, so the preview is restarted here, but
			// only when an output file could be created.
			activity.preview.startPreview(activity.camera);
		}
	}

}
