/*
 * Shows a live camera preview, lets the user flip between the front and back cameras, and takes a
 * still picture whose saved path is returned to the caller. onCreate builds the preview view and
 * wires the capture and switch buttons. onResume opens a camera and hands it to the preview, and
 * onPause releases it. The camera, its picture callback, the handler and the captured path are
 * package-visible fields that the separate listener and callback classes read and write. A saved
 * shot posts finishTask through the handler, and onDestroy removes that task so a pending finish
 * does not run after the activity is gone.
 */
package com.tornevik.wificonsole.util.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.ResourceIds;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends Activity {

	private final String logTag = "Exampleco_Camera_Activity";

	Context context;

	private LinearLayout previewLayout;
	Camera camera;
	CameraPreview preview;
	Camera.PictureCallback pictureCallback;

	private Button captureButton;
	private Button switchButton;

	/**
	 * Records which side was last found, not necessarily opened: each find*CameraId search sets it
	 * only when it succeeds, and switchCamera reads it to pick the opposite side.
	 */
	private boolean usingFrontCamera = false;

	/**
	 * Bound to the looper of the thread that constructs the activity; PictureSaveCallback posts
	 * finishTask here with a 500 ms delay.
	 */
	Handler handler = new Handler();

	/**
	 * Set by PictureSaveCallback before the write is attempted, then copied into the result intent
	 * by FinishWithResult.
	 */
	String capturedImagePath = "";

	Intent resultIntent;

	public Runnable finishTask;

	/**
	 * The listeners are built here, before onCreate runs, so they already exist when initViews
	 * attaches them to the buttons.
	 */
	public CameraActivity() {
		finishTask = new FinishWithResult(this);
		switchCameraListener = new CameraSwitchListener(this);
		captureListener = new CaptureClickListener(this);
		imageCaptureListener = new ImageCaptureListener(this);
	}

	/**
	 * Returns a timestamped JPEG path that is not created yet. The folder is tried first under the
	 * fixed /sdcard/ root and, if it cannot be made, under the external storage directory. Null is
	 * returned only when that second mkdirs fails. Two calls within the same second return the
	 * same path.
	 */
	public static File createOutputFile() {
		String path = "/sdcard/";
		File dir = new File(path, "Exampleco");

		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				if (Environment.getExternalStorageDirectory() != null) {
					dir = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/" + "Exampleco");

					if (!dir.exists()) {
						if (!dir.mkdirs()) {
							return null;
						}
					}
				}
			}
		}
		// Uses the default locale and time zone, so the name holds local time down to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

		File outputFilePath = new File(dir.getPath() + File.separator
				+ "IMAGE_" + sdf.format(new Date()) + ".jpg");

		return outputFilePath;
	}

	/**
	 * Returns null unless a bitmap was loaded into temp; when one is, it is re-encoded as JPEG at
	 * quality 100 into a new file from createOutputFile, a toast shows the path, and that absolute
	 * path is returned.
	 */
	public static String saveCapturedImage(Activity activity) {
		String savedPath = null;

		Uri imageUri = null;

		Bitmap temp = null;
		try {
			if (imageUri != null) {
				temp = android.provider.MediaStore.Images.Media.getBitmap(
						activity.getContentResolver(), imageUri);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		FileOutputStream fo = null;
		BufferedOutputStream buf = null;
		if (temp != null) {
			File f = createOutputFile();
			if (f != null) {
				savedPath = f.getAbsolutePath();

				try {
					fo = new FileOutputStream(f);

					// The buffer is sized to the bitmap's raw pixel bytes, e.g. 1000x1000 at 4
					// bytes per pixel gives 4,000,000.
					buf = new BufferedOutputStream(fo, temp.getByteCount());

					temp.compress(Bitmap.CompressFormat.JPEG, 100, buf);
					buf.flush();
					buf.close();
					fo.close();

					Toast toast = Toast.makeText(activity,
							"Image Saved: " + f.getAbsolutePath(),
							Toast.LENGTH_LONG);
					toast.show();
					try {
						Boolean status = new File(imageUri.getPath()).delete();
					} catch (Exception d) {

					}
				} catch (FileNotFoundException e) {
					// The path was assigned before writing, so it is reset to null here and
					// callers get no path to a file that failed to write.
					savedPath = null;
				} catch (IOException e) {
					savedPath = null;
				} finally {
					// Closing the buffered stream also closes fo, so fo is closed directly only
					// when the buffer was never created.
					try {
						if (buf != null) {
							buf.close();
						} else if (fo != null) {
							fo.close();
						}
					} catch (IOException e2) {
					}
				}
			}
		}
		return savedPath;
	}

	private boolean hasCamera(Context context) {

		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the index of the first front-facing camera in system order, or -1 if there is none.
	 */
	private int findFrontCameraId() {
		int cameraId = -1;
		// Search for the front facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				usingFrontCamera = true;
				break;
			}
		}
		return cameraId;
	}

	/**
	 * Mirror of the front search: the first back-facing index or -1, clearing usingFrontCamera
	 * only on success.
	 */
	private int findBackCameraId() {
		int cameraId = -1;
		// Search for the back facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				usingFrontCamera = false;
				break;
			}
		}
		return cameraId;
	}

	/**
	 * Must run after setContentView so the ids resolve; the preview is built while camera is still
	 * null, and onResume later gives it a real camera through startPreview.
	 */
	private void initViews() {
		previewLayout = (LinearLayout) findViewById(ResourceIds.camera_preview);
		preview = new CameraPreview(context, camera);
		previewLayout.addView(preview);

		captureButton = (Button) findViewById(ResourceIds.button_capture);
		captureButton.setOnClickListener(captureListener);

		switchButton = (Button) findViewById(ResourceIds.button_ChangeCamera);
		switchButton.setOnClickListener(switchCameraListener);
	}

	/**
	 * Opens the camera on the side opposite usingFrontCamera, and the successful search flips the
	 * flag. If that side has no camera, nothing is opened and camera keeps its current value.
	 */
	final void switchCamera() {

		if (usingFrontCamera) {

			int cameraId = findBackCameraId();
			if (cameraId >= 0) {
				camera = Camera.open(cameraId);

				pictureCallback = createPictureCallback();
				preview.startPreview(camera);
			}
		} else {

			int cameraId = findFrontCameraId();
			if (cameraId >= 0) {
				camera = Camera.open(cameraId);

				pictureCallback = createPictureCallback();
				preview.startPreview(camera);
			}

		}
	}

	private Camera.PictureCallback createPictureCallback() {

		return new PictureSaveCallback(this);
	}

	/**
	 * Marks the preview released so its surfaceChanged skips reconfiguring and restarting; camera
	 * is nulled so the next onResume opens a fresh one.
	 */
	final void releaseCamera() {
		preview.released = true;
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onCreate(Bundle archive) {
		super.onCreate(archive);
		Log.d(logTag, "onCreate ....");
		this.setContentView(LayoutResources.activity_camera);
		// Keeps the screen on while this window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Assigned before initViews because CameraPreview is constructed from it.
		context = this;

		initViews();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "onDestroy ....");
		this.cancelPendingFinish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(logTag, "onPause ....");

		// Frees the camera whenever the activity leaves the foreground; onResume reopens it
		// because camera is then null.
		releaseCamera();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.d(logTag, "onRestart ....");
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.d(logTag, "onResume ....");
		// Ends the activity at once if the package manager reports no camera feature.
		if (!hasCamera(context)) {
			Toast toast = Toast.makeText(context,
					"Sorry, this device does not have a camera!",
					Toast.LENGTH_LONG);
			toast.show();
			finish();
			return;
		}

		if (camera == null) {

			// Must come before findBackCameraId: this call may set usingFrontCamera to true, and
			// the back-camera search then sets it back to false. Without a back camera the front
			// one is opened.
			if (findFrontCameraId() < 0) {
				Toast.makeText(this, "No front facing camera found.",
						Toast.LENGTH_LONG).show();
				switchButton.setVisibility(View.GONE);
			}

			int backCameraId = findBackCameraId();
			// Prefers the back camera and otherwise falls back to the front search, which can
			// again return -1.
			camera = Camera.open(backCameraId >= 0 ? backCameraId : findFrontCameraId());

			pictureCallback = createPictureCallback();
			// Hands the newly opened camera to the preview, which stops any running preview and
			// restarts on this camera.
			preview.startPreview(camera);

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(logTag, "onStart ....");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(logTag, "onStop ....");
	}

	private void cancelPendingFinish() {
		handler.removeCallbacks(finishTask);
	}

	private View.OnClickListener switchCameraListener;

	private View.OnClickListener captureListener;

	private View.OnClickListener imageCaptureListener;

}
