/*
 * Owns the floor map image view: it loads a floor image or a default grid into it, keeps the
 * transform matrix applied, and routes taps into overlay dragging and survey starts. Clicks go
 * through FloorMapClickListener and refreshTouch to handleTouch, which uses the position stored in
 * offsetX/offsetY by performClickAt or the setters. handleTouch acts only on a tap that comes
 * within a second of an arming tap. Loading an image resizes every overlay to its size through
 * setFloorBitmap and notifySizeChanged. The small Runnable tasks retry on handler until
 * activityReady is true.
 */
package com.tornevik.wificonsole.system;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.FileExplorerActivity;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.scalebar.ScaleBarView;
import com.tornevik.wificonsole.system.survey.css.CssSettings;
import com.tornevik.wificonsole.system.wifi.ScanResultReceiver;
import com.tornevik.wificonsole.util.BitmapLoader;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.FileHelper;
import com.tornevik.wificonsole.util.LastPathEntry;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FloorMapController {
	MainScreenActivity activity;
	/**
	 * Last tap position; handleTouch falls back to these when it gets no MotionEvent, as on every
	 * click.
	 */
	public float offsetX;
	public float offsetY;
	/**
	 * Set only after a real floor image loads; buildSurveyInfo reports the floor path only while
	 * it is true.
	 */
	private boolean touchActive;
	/**
	 * Tap gate for handleTouch: while false, the next tap only arms the map, and TouchResetTask
	 * clears it again one second later.
	 */
	private boolean mapReady;
	/**
	 * "default" after resetMatrix, otherwise the last image path that loaded.
	 */
	private String floorPath;
	public Runnable explorerLaunchTask = new ExplorerLaunchTask(this);
	/**
	 * Created in the constructor, so it posts to the looper of the thread that builds the
	 * controller; the retry tasks below use it.
	 */
	Handler handler;
	Runnable surveyStartTask = new SurveyStartTask(this);
	private Runnable touchResetTask = new TouchResetTask(this);
	public Runnable backupTask = new BackupTask(this);
	public Runnable syncTask = new SyncTask(this);
	public Runnable loadConfigTask = new ConfigLoadTask(this);
	/**
	 * The retry tasks do their work only while this is true and otherwise repost themselves; the
	 * constructor sets it.
	 */
	public boolean activityReady;
	private ImageView imageView;
	public MapViewport viewport;
	private ScaleBarView mapLayer;
	/**
	 * These start as the screen's view size and are replaced by the loaded bitmap's size in
	 * setFloorBitmap.
	 */
	private int imageWidth;
	private int imageHeight;
	MapTouchHandler touchListener;
	private Matrix matrix;
	private boolean mapEnabled;

	/**
	 * Order matters here. imageView must be found before initListeners, which sets the touch
	 * listener on it and loads the default grid. ProjectManager listeners are dropped from the
	 * shared viewport before this controller's data store and scale bar are added.
	 */
	public FloorMapController(MainScreenActivity activityInstance) {
		activity = activityInstance;
		handler = new Handler();
		activityReady = true;
		imageView = (ImageView) (activity.findViewById(ResourceIds.imageView1));
		viewport = MapViewport.getInstance();
		mapLayer = new ScaleBarView(activity);
		imageWidth = DeviceInfo.getInstance().getViewWidth();
		imageHeight = DeviceInfo.getInstance().getContentHeight();
		initListeners();
		mapEnabled = true;
		viewport.removeStateListenersOfType();
		viewport.addListener(activity.wifiData.getDataStore());
		viewport.addListener(mapLayer);
	}

	/**
	 * Treats a path as outdoor when the text after its last underscore contains WTOUTDOOR:
	 * "floor_2_WTOUTDOOR.png" gives true, "floor2.png" gives false. A null path ends in the caught
	 * exception and false.
	 */
	private boolean isOutdoorFile(String path) {
		try {
			if (path.contains("_")) {
				String[] tokens = path.split("_");
				if (tokens[tokens.length - 1].contains("WTOUTDOOR")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Decodes in three steps: bounds only, then a subsampled decode, then an exact rescale. Indoor
	 * images wider than 1200 px are fitted to 1200 px wide, keeping the aspect ratio; outdoor
	 * images keep their size. Only IOException is caught here, so other exceptions reach
	 * loadFloor.
	 */
	private Bitmap loadFloorBitmap(String path) {
		Bitmap bitmap = null;
		try {
			int maxWidth = 1200;
			DeviceInfo.getInstance().getPixelWidth();
			DeviceInfo.getInstance().getPixelHeight();

			InputStream ins = new FileInputStream(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(ins, null, options);
			ins.close();

			int originalWidth = options.outWidth;
			int originalHeight = options.outHeight;

			int adjWidth = originalWidth;
			int adjHeight = originalHeight;

			if (originalWidth > maxWidth) {
				if (!com.tornevik.wificonsole.system.survey.SurveyConfigDialog
						.getInstance().isOutdoorSelected()
						&& !isOutdoorFile(path)) {
					adjWidth = maxWidth;
					// Example: 3000 x 2000 becomes 1200 x 800.
					adjHeight = originalHeight * adjWidth / originalWidth;
				}
			}

			ins = new FileInputStream(path);
			options = new BitmapFactory.Options();

			// This is an integer ratio, 1 when no shrinking is needed. BitmapFactory rounds it
			// down to a power of two, so 3600 x 2400 gives 3, which decodes with 2 to 1800 x 1200.
			options.inSampleSize = Math.max(originalWidth / adjWidth,
					originalHeight / adjHeight);
			Bitmap tempBitmap = BitmapFactory.decodeStream(ins, null, options);
			ins.close();
			// A file that is not a decodable image gives null here, which loadFloor reports with a
			// toast.
			if (tempBitmap == null) {
				return null;
			}
			// The decoded size rarely equals the target, so a CENTER rect-to-rect matrix supplies
			// the uniform factor that fits it: 1800 x 1200 into 1200 x 800 scales by about 0.667.
			Matrix scaleMatrix = new Matrix();
			RectF src = new RectF(0, 0, tempBitmap.getWidth(),
					tempBitmap.getHeight());
			RectF dist = new RectF(0, 0, adjWidth, adjHeight);
			scaleMatrix.setRectToRect(src, dist, Matrix.ScaleToFit.CENTER);
			float[] values = new float[9];
			scaleMatrix.getValues(values);

			int scaledWidth = (int) (values[Matrix.MSCALE_X] * (float) tempBitmap
					.getWidth());
			int scaledHeight = (int) (values[Matrix.MSCALE_Y] * (float) tempBitmap
					.getHeight());

			bitmap = Bitmap.createScaledBitmap(tempBitmap, scaledWidth,
					scaledHeight, true);
		} catch (IOException e) {
			Log.e("Load Floor Map Image", e.getMessage(), e);
		}
		return bitmap;
	}

	/**
	 * Installs a fresh MapTouchHandler and the click handlers on the image view, then calls
	 * resetMatrix. touchListener must be set first because resetMatrix calls resetMoved on it.
	 */
	private void initListeners() {
		MapTouchHandler touchHandler = new MapTouchHandler(this);
		setTouchListener(touchHandler);
		imageView.setOnLongClickListener(new FloorMapLongClickListener(this));
		imageView.setOnClickListener(new FloorMapClickListener(this));
		resetMatrix();
	}

	/**
	 * Returns null, which loadFloor turns into a failure toast, unless the grid drawable is a
	 * bitmap; in that case it decodes the grid sampled to at most the screen's pixel size.
	 */
	private Bitmap loadDefaultBitmap() {
		Bitmap defaultBitmap = null;
		try {
			Drawable drawable = activity.getResources().getDrawable(
					DrawableIds.grid_white_1);
			Drawable current = drawable.getCurrent();
			if ((current instanceof BitmapDrawable)) {
				int maxWidth = DeviceInfo.getInstance().getPixelWidth();
				int maxHeight = DeviceInfo.getInstance().getPixelHeight();
				defaultBitmap = BitmapLoader.decodeSampledBitmap(
						activity.getResources(), DrawableIds.grid_white_1,
						maxWidth, maxHeight);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultBitmap;
	}

	private boolean loadDefaultFloor() {
		return loadFloor(null);
	}

	/**
	 * Puts the view back to the identity matrix and the unloaded state, then shows the grid.
	 * matrix is assigned first because setFloorBitmap applies it.
	 */
	private void resetMatrix() {
		matrix = new Matrix();
		if (imageView != null) {
			imageView.setImageMatrix(matrix);
		}
		touchListener.resetMoved();
		setTouchActive(false);
		mapReady = false;
		floorPath = "default";
		loadDefaultFloor();
	}

	/**
	 * Opens the file browser on .csv files at the last CSV survey directory; the chosen file comes
	 * back to the activity's onActivityResult with request code 101.
	 */
	final void openFileExplorer() {
		Intent explorerIntent = new Intent(activity, FileExplorerActivity.class);
		explorerIntent.putExtra("strLastAccessedDirectory", activity.appSettings
				.getLastPath("ToLoadCsvSurvey").path);
		explorerIntent.putExtra("fileType", ".csv");
		activity.startActivityForResult(explorerIntent, 101);
	}

	private void notifyImageSize() {
		notifySizeChanged(imageWidth, imageHeight);
	}

	public final ScaleBarView getMapLayer() {
		return mapLayer;
	}

	/**
	 * Builds "path,unit,scale" from the given controller, with "No" in place of the path when no
	 * floor image is loaded, e.g. "No,<unit>,10.0" at the default scale.
	 */
	public String buildSurveyInfo(FloorMapController controller) {
		String info;
		if (controller.isTouchActive()) {
			info = controller.getFloorPath() + "," + ConfigLoader.getInstance().getUnit()
					+ "," + controller.viewport.getScale();
		} else {
			info = "No," + ConfigLoader.getInstance().getUnit() + ","
					+ controller.viewport.getScale();
		}
		return info;
	}

	public void setOffsetX(float newOffsetX) {
		offsetX = newOffsetX;
	}

	public void setMatrix(Matrix transformMatrix) {
		matrix = transformMatrix;
		imageView.setImageMatrix(matrix);
	}

	/**
	 * A null event, as from refreshTouch, uses the stored offsets. When the map is not armed, the
	 * tap only arms it and schedules TouchResetTask one second later on the activity's
	 * refreshHandler, so a second tap within that second does the work. removeCallbacks does not
	 * cancel that reset.
	 */
	public void handleTouch(MotionEvent event) {
		final float x = event != null ? event.getX() : offsetX;
		final float y = event != null ? event.getY() : offsetY;
		boolean ready = isMapReady();
		if (ready) {
			if (CssSettings.getInstance().isRecording()) {
				com.tornevik.wificonsole.system.survey.css.CssSettings.getInstance()
						.resetSession();
			}
			// The overlay follows the tap only while no survey is running; a running survey has
			// its progress dismissed instead.
			if (!activity.wifiData.scanView.isSurveyRunning()) {
				activity.wifiData.floorOverlay.dragTo(activity.mainView
						.getImageView().getWidth(), activity.mainView
						.getImageView().getHeight(), x, y, activity);
			}
			if (activity.wifiData.scanView.isSurveyRunning()) {
				activity.wifiData.scanView.dismissProgress();
			}
			// A survey starts only with a loaded map or with auto-start on. With auto-start it
			// starts the outdoor location survey or the CSS survey; otherwise the survey tool
			// refreshes or a single survey is requested at (x, y).
			if (ready
					&& (!activity.wifiData.scanView.isSurveyRunning())
					&& ((MapModeState.getInstance().isLoaded()) || (CssSettings
							.getInstance().isAutoStart()))) {
				activity.wifiData.heatmapView.setHeatMapValid(false);
				if (CssSettings.getInstance().isAutoStart()) {
					if (com.tornevik.wificonsole.system.survey.SurveyConfigDialog
							.getInstance().isOutdoorSelected()) {
						com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment
								.getInstance().startLocationSurvey();
					} else {
						activity.wifiData.cssView.startSurvey();
					}
				} else {
					if (com.tornevik.wificonsole.system.survey.SurveyConfigDialog
							.getInstance().isAssSelected()) {
						activity.wifiData.surveyTool.refresh();
					} else {
						activity.wifiData.scanView.requestSurvey(x, y);
					}
				}
				Edition.getInstance().showReminderAtLimit();
			}
		} else {
			setMapReady(true);
			activity.refreshHandler.postDelayed(touchResetTask, 1000);
		}
	}

	public void setTouchListener(MapTouchHandler handler) {
		touchListener = handler;
		imageView.setOnTouchListener(handler);
	}

	public void setTouchActive(boolean active) {
		touchActive = active;
	}

	/**
	 * Stores the point for handleTouch and returns the ready-and-not-scanning state read before
	 * the click, since the click itself may arm the map.
	 */
	public boolean performClickAt(int x, int y) {
		boolean mapReadyAndIdle = isMapReady() && !ScanResultReceiver.isScanInProgress();
		offsetX = x;
		offsetY = y;
		imageView.performClick();
		return mapReadyAndIdle;
	}

	/**
	 * Applies the current matrix to the new image and resizes every overlay to the image size.
	 * Returns false for a null image or a view error.
	 */
	public boolean setFloorBitmap(Bitmap image) {
		boolean isImageValid = false;
		if (image != null) {
			try {
				imageView.setImageBitmap(image);
				imageView.setImageMatrix(matrix);
				imageWidth = image.getWidth();
				imageHeight = image.getHeight();
				notifyImageSize();
				System.gc();
				isImageValid = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isImageValid;
	}

	/**
	 * Null or a path ending in "null" loads the grid; that case returns false even on success and
	 * leaves touchActive and floorPath unchanged. An empty path fails to open in loadFloorBitmap
	 * and shows the "no image file" toast. After a real image loads, its parent directory is
	 * stored as the ToLoadFloorMap last path; a path without a parent throws there, the exception
	 * is caught, and the result stays true.
	 */
	public boolean loadFloor(String filePath) {
		boolean result = true;
		try {
			boolean useDefault = filePath == null || filePath.endsWith("null");
			Bitmap bitmap = null;
			if (useDefault) {
				bitmap = loadDefaultBitmap();
			} else {
				bitmap = loadFloorBitmap(filePath);
			}
			if (bitmap == null) {
				if (filePath != null && filePath.isEmpty()) {
					Toast.makeText(MainScreenActivity.appContext,
							"There is no image file for the floor.",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(MainScreenActivity.appContext,
							"The image file for the floor map is invlid - "
									+ filePath, Toast.LENGTH_LONG).show();
				}
				return false;
			}
			if (!setFloorBitmap(bitmap)) {
				return false;
			}
			// the default grid is not reported as a loaded floor map
			if (useDefault) {
				return false;
			}
			setTouchActive(true);
			setFloorPath(filePath);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			String dir = new File(filePath).getParent().toString();
			LastPathEntry lastPath = new LastPathEntry("ToLoadFloorMap", dir);
			ConfigDatabase db = ConfigDatabase.getInstance();
			db.updateLastPath(lastPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public final ImageView getImageView() {
		return imageView;
	}

	public void setOffsetY(float newOffsetY) {
		offsetY = newOffsetY;
	}

	/**
	 * Does nothing while the activity has no wifiData; otherwise resizes the map and each overlay
	 * that exists.
	 */
	public void notifySizeChanged(int width, int height) {
		if (activity.wifiData != null) {
			activity.resizeMap(width, height);
			if (activity.wifiData.heatmapView != null) {
				activity.wifiData.heatmapView.resize(width, height);
			}
			if (activity.wifiData.pointLayer != null) {
				activity.wifiData.pointLayer.resizeOverlay(width, height);
			}
			if (activity.wifiData.pathLayer != null) {
				activity.wifiData.pathLayer.resizeOverlay(width, height);
			}
		}
	}

	public void setFloorPath(String path) {
		floorPath = path;
	}

	public void setMapEnabled(boolean isEnabled) {
		mapEnabled = isEnabled;
	}

	public boolean isTouchActive() {
		return touchActive;
	}

	/**
	 * Copies the image into the CSV folder under the same file name. Returns false when the source
	 * is missing, the name is empty, a file of that name already exists there (it is never
	 * overwritten), or the copy fails.
	 */
	public boolean copyFloorImage(String filePath) {
		File source = new File(filePath);
		if (!source.exists()) {
			return false;
		}
		String name = FileHelper.getFileName(filePath);
		if ((name == null) || (name.length() <= 0)) {
			return false;
		}
		File target = new File(MainScreenActivity.csvFolderPath, name);
		if (target.exists()) {
			return false;
		}
		boolean result = false;
		try {
			result = FileHelper.copyFile(source, target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	void setMapReady(boolean ready) {
		mapReady = ready;
	}

	public boolean isMapReady() {
		return mapReady;
	}

	/**
	 * Works only when the load succeeds. The copy's result is ignored, so a skipped copy still
	 * enables panning and records the map in the data store.
	 */
	public void onFloorSelected(String filePath) {
		if ((filePath == null) || (!activity.mainView.loadFloor(filePath))) {
			return;
		}
		MapModeState.getInstance().setPanEnabled(true);
		copyFloorImage(filePath);
		activity.wifiData.getDataStore().setCurrentMapFile(filePath);
		MainScreenActivity
				.showToast(
						activity,
						"To zoom or shift the floor map with swiping, unlock the screen-lock on the top menu bar.\n\n"
								+ "To set the map scale and metric, tap on the ruler.",
						Toast.LENGTH_LONG);
	}

	public String getFloorPath() {
		return floorPath;
	}

	/**
	 * Loads the grid, then initListeners installs a new touch handler and runs resetMatrix, which
	 * clears the touch and floor state and loads the grid again.
	 */
	public void refreshFloor() {
		loadDefaultFloor();
		imageView.setImageMatrix(matrix);
		mapLayer.resetScale();
		initListeners();
	}

	/**
	 * Drops pending retries of the five tasks posted on handler; TouchResetTask runs on the
	 * activity's refreshHandler and is not removed here.
	 */
	public void removeCallbacks() {
		handler.removeCallbacks(explorerLaunchTask);
		handler.removeCallbacks(surveyStartTask);
		handler.removeCallbacks(loadConfigTask);
		handler.removeCallbacks(syncTask);
		handler.removeCallbacks(backupTask);
	}

	/**
	 * True while the map is locked: MapTouchHandler skips pan and zoom then, the state the map
	 * starts in.
	 */
	public boolean isMapEnabled() {
		return mapEnabled;
	}

	/**
	 * The heat map is never sampled finer than one screen pixel: a 2160 px wide image on a 1080 px
	 * screen gives 2.
	 */
	public int getMinSamplingRate() {
		return Math.max(1, imageWidth / Math.max(1, DeviceInfo.getInstance().getPixelWidth()));
	}

	/**
	 * Copies the saved values into the existing Matrix object, so references obtained from
	 * getMatrix see them.
	 */
	public void applyViewportMatrix() {
		matrix.set(ConfigLoader.getInstance().getSavedMatrix());
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	/**
	 * Uses request code 103, and the picker starts at the last floor map directory when one is
	 * stored. Any failure, such as no app handling ACTION_PICK, is dropped.
	 */
	public void pickImageFromGallery() {
		try {
			ConfigDatabase db = ConfigDatabase.getInstance();
			Intent pickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			LastPathEntry path = db.getLastPath("ToLoadFloorMap");
			if (path != null) {
				pickerIntent.putExtra("strLastAccessedDirectory", path.path);
			}
			activity.startActivityForResult(pickerIntent, 103);
		} catch (Exception e) {
		}
	}

	/**
	 * Multiplies the drawable's pixel size by scale/100, then by 3.28084 for feet when not metric,
	 * then by 0.9, truncating the result. For example, 1200 px at scale 10 gives 108 metric or 354
	 * imperial. Returns an empty string when there is no drawable.
	 */
	public String getImageSizeText() {
		String display = "";
		float metricFactor = ConfigLoader.getInstance().isMetric() ? 1.0F
				: 3.28084F;
		try {
			int width = imageView.getDrawable().getIntrinsicWidth();
			int height = imageView.getDrawable().getIntrinsicHeight();
			int widthM = (int) (width * viewport.getScalePercent()
					* metricFactor * 0.9F);
			int heightM = (int) (height * viewport.getScalePercent()
					* metricFactor * 0.9F);
			display = widthM + " x " + heightM;
		} catch (Exception e) {
		}
		return display;
	}

	/**
	 * Same figures as getImageSizeText, with the configured unit suffix after each number.
	 */
	public String getImageSizeWithUnits() {
		String display = "";
		boolean metric = ConfigLoader.getInstance().isMetric();
		String unit = ConfigLoader.getInstance().getUnitSuffix();
		float metricFactor = metric ? 1.0F
				: 3.28084F;
		try {
			int width = imageView.getDrawable().getIntrinsicWidth();
			int height = imageView.getDrawable().getIntrinsicHeight();
			int widthM = (int) (width * viewport.getScalePercent()
					* metricFactor * 0.9F);
			int heightM = (int) (height * viewport.getScalePercent()
					* metricFactor * 0.9F);
			display = widthM + unit + " x " + heightM + unit;
		} catch (Exception e) {
		}
		return display;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * Replays the last stored tap position through handleTouch.
	 */
	public void refreshTouch() {
		handleTouch(null);
	}

	/**
	 * Moves the overlay to the stored offsets without the tap gate or survey checks that
	 * handleTouch applies.
	 */
	public void notifyViewportChanged() {
		activity.wifiData.floorOverlay.dragTo(activity.mainView.getImageView()
				.getWidth(), activity.mainView.getImageView().getHeight(),
				offsetX, offsetY, activity);
	}
}
