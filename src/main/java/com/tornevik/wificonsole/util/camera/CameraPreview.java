/*
 * Displays the camera's live preview on a SurfaceView and configures the camera once the surface
 * has a size. The surface callbacks drive it: surfaceCreated attaches and starts the camera,
 * surfaceChanged applies the picture settings and restarts the preview, and surfaceDestroyed stops
 * and releases the camera. The activity swaps in a new camera through startPreview, and it sets
 * released to keep surfaceChanged from touching a camera it has given up.
 */
package com.tornevik.wificonsole.util.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressLint("InlinedApi")
public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {
	@SuppressWarnings("deprecation")
	private SurfaceHolder holder;
	private Camera camera;

	public boolean released = false;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		this.camera = camera;
		this.holder = this.getHolder();

		holder.addCallback(this);
		this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Stops the current camera's preview, ignoring any failure such as a null or released camera.
	 * It then adopts the given camera and starts its preview on this surface; errors are only
	 * logged.
	 */
	public void startPreview(Camera camera) {
		if (holder.getSurface() != null) {
			try {
				this.camera.stopPreview();
			} catch (Exception e) {

			}
			setCamera(camera);
			try {
				this.camera.setPreviewDisplay(holder);
				this.camera.startPreview();
			} catch (Exception e) {
				Log.d(View.VIEW_LOG_TAG,
						"Error starting camera preview: " + e.getMessage());
			}
		}
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Once released is set, no settings are applied and the preview is not restarted.
		if (!released) {
			if (camera != null) {

				try {
					camera.stopPreview();
				} catch (Exception e) {

				}

				// Picture size is the supported size with the largest area.
				Camera.Parameters parameters = camera.getParameters();

				List<Camera.Size> sizes = parameters.getSupportedPictureSizes();

				final int _length = sizes.size();

				Integer[] heightSizesArray = new Integer[_length];
				Integer[] widthSizesArray = new Integer[_length];

				for (int i = 0; i < _length; i++) {
					heightSizesArray[i] = sizes.get(i).height;
					widthSizesArray[i] = sizes.get(i).width;

				}

				// Getting and setting the largest height and width
				Arrays.sort(heightSizesArray, Collections.reverseOrder());
				Arrays.sort(widthSizesArray, Collections.reverseOrder());

				// Area is computed in long so width times height cannot overflow, and ties keep
				// the earlier size. Example: 4000x3000 (12,000,000) beats 4608x2592 (11,943,936).
				Camera.Size largest = sizes.get(0);
				for (Camera.Size size : sizes) {
					if ((long) size.width * size.height > (long) largest.width * largest.height) {
						largest = size;
					}
				}
				final int picHeight = largest.height;// height
				final int picWidth = largest.width; // width

				parameters.setExposureCompensation(0);
				parameters.setJpegQuality(100);

				parameters.setPictureFormat(ImageFormat.JPEG);

				parameters.setPictureSize(picWidth, picHeight);

				parameters.setPreviewFrameRate(15);
				parameters.setPictureSize(picWidth, picHeight);
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				try {

					// If the camera rejects any value, the exception is swallowed and the preview
					// is still restarted below.
					camera.setParameters(parameters);
				} catch (Exception ex) {
				}
			}
			startPreview(camera);
		}
	}

	/**
	 * Starts the preview only when a camera is already set; otherwise the activity's later
	 * startPreview call does it.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (IOException e) {
			Log.d(View.VIEW_LOG_TAG,
					"Error setting camera preview: " + e.getMessage());
		}
	}

	/**
	 * Stops and releases the camera this view holds; a null camera simply lands in the catch.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			camera.stopPreview();
			camera.release();
			camera = null;
		} catch (Exception e) {

		}
	}

}
