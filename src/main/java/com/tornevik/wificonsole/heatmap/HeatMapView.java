/*
 * Overlays a signal heatmap on the map by rendering HeatmapDataSource levels into an offscreen
 * bitmap drawn through a matrix at partial opacity. When enabled and invalid, onDraw starts a
 * HeatMapGenerateTask whose background render call reaches updateHeatMap and then HeatmapRenderer
 * or renderPixels; the task then invalidates the view so the valid bitmap is drawn. Config, colour
 * scheme, matrix and map changes call setHeatMapValid(false), which clears the bitmap and
 * regenerates it when enabled. The view also owns the HeatMapColorBar legend.
 */
package com.tornevik.wificonsole.heatmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.DeviceInfo;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.util.Stack;

public class HeatMapView extends ImageView implements SettingsListener
{
	private static String TAG = "HeatMapPainter";
	private ColorBarSettings viewMode;
	private int width, height;
	/**
	 * valid means the bitmap matches the current data and settings; updating guards updateHeatMap
	 * against re-entry; viewUpdated is set once the bitmap has been drawn.
	 */
	private boolean valid;
	private boolean updating;
	private boolean enabled;
	private boolean useWorkerThread = true;
	private boolean viewUpdated;
	/**
	 * Sampling rates are pixel step sizes: a rate of 6 computes one value per 6x6 block.
	 */
	public static int pdfSamplingRate = 6;
	private static int coarseSamplingRate = 6;
	private static int fineSamplingRate = 2;
	MainScreenActivity activity;
	private HeatmapRenderer renderer;
	private HeatMapColorBar heatMapBar;
	private HeatMapMapListener mapListener;
	private Canvas canvas;
	private RelativeLayout.LayoutParams layoutParams;
	private Bitmap bitmap;
	private Paint paint;
	Matrix matrix;
	private boolean pdfMode;
	HeatmapDataSource dataSource;
	/**
	 * Static, so saves and restores pair up across all HeatMapView instances.
	 */
	private static Stack<Boolean> savedVisibility = null;

	
	public HeatMapView(Context context) {
		super(context);
		// The context must be a MainScreenActivity or this cast throws.
		this.activity = (MainScreenActivity)context;
		pdfMode = false;
		width = DeviceInfo.getInstance().getPixelWidth();
		height = DeviceInfo.getInstance().getPixelHeight();
		updating = false;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The bar must exist before initBitmap, which hides its seek bars.
		heatMapBar = new HeatMapColorBar(activity);
		matrix = new Matrix();
				
		setScaleType(ScaleType.MATRIX);
		valid = false;
		enabled = false;
		setVisibility(View.INVISIBLE);
		viewUpdated = false;
		dataSource = new HeatmapDataSource(activity);
		initBitmap();
		HeatmapConfig.getInstance().addListener(this);
		if (useWorkerThread)
			renderer = new HeatmapRenderer(this);
		mapListener = new HeatMapMapListener(this);
		ConfigLoader.getInstance().addListener(mapListener);
	}

	/**
	 * The view leaves its window when the activity goes, so the shared configs let it go too.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		HeatmapConfig.getInstance().removeListener(this);
		ConfigLoader.getInstance().removeListener(mapListener);
	}
	
	private void initBitmap()
	{
		// ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 bitmap takes 8,294,400 bytes.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		layoutParams = new RelativeLayout.LayoutParams(width, height);
		setLayoutParams(layoutParams);
		heatMapBar.hideSeekbars();
	}
	
	public HeatMapColorBar getOrRecreateBar(boolean recreate)
	{
		if (recreate)
		{
			heatMapBar = new HeatMapColorBar(activity);
		}
		return heatMapBar;
	}

	public void reset()
	{
		valid = false;
		updating = false;
		enabled = false;
		viewUpdated = false;
		HeatmapConfig.getInstance().reset();
		dataSource.clear();
		matrix.reset();
		// With PorterDuff CLEAR every pixel is erased to transparent; the colour argument does not
		// matter.
		canvas.drawColor(Color.argb(15, 0, 0, 0), PorterDuff.Mode.CLEAR);
		heatMapBar.refreshLabels();
	}
	
	public void updateHeatMap(float x, float y, float width, float height)
	{
		// Renders only when the bitmap is stale and no render is in progress, so repeated triggers
		// while valid do nothing.
		if (!valid && !updating)
		{
			updating = true;
			dataSource.addSample(x, y, width, height);
			if (useWorkerThread)
			{
				renderWithWorker((int) x, (int) y);
			}
			else
			{
				renderPixels(height, width, (int) x, (int) y);
			}
			updating = false;
		}
	}

	private void renderPixels(float height, float width, int left, int top)
	{
		int rate = getSamplingRate();

		// Populate an array. Downsample based on number of samples available.
		int[] vals = new int[(int)(height*width)];
		// j walks columns and i rows; the array is row-major, so pixel (j, i) lives at j +
		// i*width.
		for (int j=0; j<width; j+=rate)
			for (int i=0; i<height; i+=rate)
			{
				double signal = dataSource.levelAt(j, i);
				int indx = (int) (j+i*width);
				vals[indx] = colorForSignal(signal);

				// Duplicate pixels based on sampling rate.
				// We know that several consecutive pixels will have the same value.
				// Instead of computing it several times, we simply set their value to that computed for the first one
				for (int k = 0; k < rate; k++)
				{
					for (int l = 0; l < rate; l++)
					{
						int indx2 = (int) ((j+k) + (i+l)*width);
						if (indx2 < vals.length)
							vals[indx2] = vals[indx];
					}
				}
			}
		// Writes the whole array into the bitmap with its top-left corner at (left, top) and a
		// stride of width.
		bitmap.setPixels(vals, 0, (int)width, left, top, (int)width, (int)height);
		valid = true;
	}

	private void renderWithWorker(int left, int top)
	{
		int rate = getSamplingRate();
		// The renderer receives only the rate and the shared bitmap.
		renderer.generate(rate, bitmap);
		valid = true;
	}

	public void resize(int width, int height)
	{
		// Sizes never shrink below the screen; e.g. on a 1080x1920 screen, resize(800, 2500) gives
		// 1080x2500, and an unchanged size returns without touching the bitmap.
		height = Math.max(DeviceInfo.getInstance().getPixelHeight(), height);
		width = Math.max(DeviceInfo.getInstance().getPixelWidth(), width);
		if (this.width == width && this.height == height)
			return;
		this.width = width;
		this.height = height;
		initBitmap();
		reset();
		System.gc();
	}
	
	/** Sets the heatmap to display and deselects auto-mode */
	public void setFloor(WifiAp ap)
	{
		HeatmapConfig.getInstance().setSelectedNetwork(ap);
		HeatmapConfig.getInstance().setAutoMode(false);
		HeatmapConfig.getInstance().setSchemeOverride(false);
		MenuItem i = activity.optionsMenu.getHeatMapItem();
		
		activity.wifiData.toggleHeatmap(i);
	}

	public void render()
	{
		// Renders the full view area from the origin; HeatMapGenerateTask calls this on its worker
		// thread.
		updateHeatMap(0, 0, width, height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (isHeatMapEnabled())
		{
			if (!valid)
			{
				// executeOnExecutor exists only from Honeycomb on; there it runs the task on the
				// thread pool instead of the serial default executor.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new HeatMapGenerateTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new HeatMapGenerateTask(this).execute();
			}
			else
			{
				if (bitmap != null)
				{
					// Alpha 180 of 255 keeps the map visible beneath the heatmap.
					paint.setAlpha(180);
					canvas.drawBitmap(bitmap, matrix, paint);
					viewUpdated = true;
				}
			}
		}
	}

	@Override
	public void onConfigUpdated()
	{
		setHeatMapValid(false);
	}

	@Override
	public void onColorSchemeUpdated()
	{
		setHeatMapValid(false);
	}

	public void setHeatMapForOutdoorMap(ConfigLoader m )
	{
		// Shrinks the stored size by the map scale, e.g. 1080 at scale 2 becomes 540; render then
		// covers this smaller area.
		width = (int) (width/m.getScale());
		height = (int) (height/m.getScale());
		Log.d("Recovery", "setHeatMap m.getZoom()===" + m.getScale() + "--widthPixels==" + width );
		this.matrix = m.getMatrix();
	}

	public void setHeatMapValid(boolean valid)
	{
		this.valid = valid;
		// Invalidating always clears the bitmap; regeneration starts here only when enabled,
		// otherwise onDraw starts it once enabled.
		if (!valid)
		{
			viewUpdated = false;
			if (canvas != null)
				canvas.drawColor(Color.argb(15, 0, 0, 0), PorterDuff.Mode.CLEAR);
			if (enabled)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new HeatMapGenerateTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new HeatMapGenerateTask(this).execute();
			}
		}
	}

	public void setMatrix(Matrix matrix)
	{
		this.matrix = matrix;
		setHeatMapValid(false);
	}
	
	public static int colorForSignal(double signal)
	{
		// Fixed range: -55 maps to the first palette colour and -85 or lower to the last.
		return colorForSignalRange(signal,-55,-85);
	}
	
	public static int colorForSignalRange(double signal, double baseHigh, double baseLow)
	{
		int[] colors = HeatmapConfig.getInstance().getPalette();
		// Stronger signals pick lower indices; with a 10-colour palette, -70 gives 10 - 10*15/30 =
		// 5, and -50 gives -1.67, truncated to -1 and clamped to 0.
		int signalindex = (int) (colors.length - colors.length*(signal-baseLow)/(baseHigh-baseLow));

		if (signalindex >= colors.length)
			signalindex = colors.length-1;
		else if (signalindex < 0)
			signalindex = 0;
		
		return colors[signalindex];
	}

	private int getSamplingRate()
	{
		int rate = coarseSamplingRate;
		// Any exception in the checks leaves the coarse default; the finally block runs either way
		// and raises the rate to mainView's minimum.
		try
		{
			// PDF mode uses its own sampling rate
			if (pdfMode)
				rate = pdfSamplingRate;
			else
			{
				// More than 30 survey points or more than 50 map results use the coarse step of 6;
				// smaller data sets get the fine step of 2.
				if (activity.wifiData.surveyPoints.size() > 30)
					rate = coarseSamplingRate;
				else if (activity.wifiData.mapResults.size() > 50)
					rate = coarseSamplingRate;
				else
					rate = fineSamplingRate;
			}
		} 
		catch (Exception e)
		{
			// Done in the finally block
		}
		finally
		{
			rate = (rate < activity.mainView.getMinSamplingRate()) ? activity.mainView.getMinSamplingRate() : rate;
		}
	
		return rate;
	}


    public void setPdfRate(boolean pdfMode)
	{
		this.pdfMode = pdfMode;
	}

	public void saveVisibility()
	{
		// Each restoreVisibility pops the most recent entry pushed here.
		if (savedVisibility == null)
			savedVisibility = new Stack<Boolean>();
		savedVisibility.push(getVisibility() == View.VISIBLE);
	}

	public void restoreVisibility()
	{
		heatMapBar.hideSeekbars();
		if (savedVisibility != null && savedVisibility.size() > 0)
		{
			Boolean b = savedVisibility.pop();
			setVisibility(b ? View.VISIBLE : View.INVISIBLE);
			if (heatMapBar != null)
			{
				heatMapBar.getHeatmapBarRelativeLayout().setVisibility(b ? View.VISIBLE : View.INVISIBLE);
				heatMapBar.refreshLabels();
			}
			activity.optionsMenu.setHeatMapIcon(b);
		}
	}
	
	public void refreshDataFlags()
	{
		boolean haveData = !activity.wifiData.surveyPoints.isEmpty();
		// Only with no survey points are auto mode and scheme override switched off; with data,
		// both are left as they are.
		if (!haveData)
		{
			HeatmapConfig.getInstance().setAutoMode(haveData);
			HeatmapConfig.getInstance().setSchemeOverride(haveData);
		}
	}

	public RelativeLayout.LayoutParams getLayout()
	{
		return layoutParams;
	}
	
	public ColorBarSettings getViewMode()
	{
		return viewMode;
	}
	
	@Override
	public String toString()
	{
		return " Width=" + canvas.getWidth() + " Height=" + canvas.getHeight();
	}

	public boolean isHeatMapEnabled()
	{
		return enabled;
	}

	public void setbHeatMapEnabled(boolean heatMapEnabled)
	{
		// Enabling does not render by itself; an invalid bitmap is generated on the next onDraw.
		this.enabled = heatMapEnabled;
		activity.optionsMenu.setHeatMapIcon(heatMapEnabled);
	}

	public boolean isViewUpdated()
	{
		return viewUpdated;
	}

	public void setbHeatMapViewUpdated(boolean viewUpdated)
	{
		this.viewUpdated = viewUpdated;
	}

	@SuppressWarnings("deprecation")
	public void attachBar()
	{
		if (heatMapBar != null)
			heatMapBar.setLocationInPdf(activity.mainView.getImageHeight());
		try
		{
			// Removing before adding keeps the bar from being added twice, which addView rejects,
			// and puts it last among the map layout's children; failures are ignored.
			activity.mapLayout.removeView(heatMapBar.getHeatmapBarRelativeLayout());
			activity.mapLayout.addView(heatMapBar.getHeatmapBarRelativeLayout());
		}
		catch(Exception e)
		{

		}
	}

	@SuppressWarnings("deprecation")
	public void reattachBar() // Updates the relative position of the heatmap bar
	{
		if (heatMapBar != null)
			heatMapBar.updateBarPosition();
		try
		{
			activity.mapLayout.removeView(heatMapBar.getHeatmapBarRelativeLayout());
			activity.mapLayout.addView(heatMapBar.getHeatmapBarRelativeLayout());
		}
		catch(Exception e)
		{

		}
	}


	public void resetMatrix() {
		// Replaces the matrix with an identity one without invalidating the heatmap, unlike
		// setMatrix.
		matrix = new Matrix();
		matrix.reset();
	}

	public void refreshIfNeeded()
	{
		// Only after a network was picked, e.g. via setFloor, does this return to auto mode and
		// regenerate.
		if (HeatmapConfig.getInstance().hasSelectedNetwork())
		{
			HeatmapConfig.getInstance().clearSelectedNetwork();
			HeatmapConfig.getInstance().setAutoMode(true);
			HeatmapConfig.getInstance().setSchemeOverride(true);
			setHeatMapValid(false);
		}
	}
}
