/*
 * Launches the system camera app to capture into a new file from createOutputFile, passing that
 * file's URI as the output target with request code 106. Nothing is launched if no path can be
 * made, and any exception is swallowed.
 */
package com.tornevik.wificonsole.util.camera;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.tornevik.wificonsole.util.UriUtil;

import java.io.File;

class ImageCaptureListener implements View.OnClickListener {

	final CameraActivity activity;

	ImageCaptureListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		try {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			intent.putExtra("return-data", true);
			File outputFile = CameraActivity.createOutputFile();
			if (outputFile != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						UriUtil.toUri(outputFile.getAbsolutePath()));

				activity.startActivityForResult(intent, 106);
			}
		} catch (Exception ex) {
		}

	}

}
