package com.tornevik.wificonsole.scalebar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.MapViewport;
import com.tornevik.wificonsole.system.ViewportListener;
import com.tornevik.wificonsole.util.config.ConfigLoader;
import com.tornevik.wificonsole.util.config.MapListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Ruler view for the floor map. It keeps the scale as meters per 100 map pixels and redraws when
 * the viewport or the units change.
 */
public class ScaleBarView extends View implements ViewportListener, MapListener {
	private static String logTag = "ScaleBarPainter";
	private float meterPer100Pixel; //meters per 100 pixels of the map
	MainScreenActivity activity;
	ScaleDialog scaleDialog;
	ScalePointsOverlay pointsOverlay;
	

	public ScaleBarView(MainScreenActivity activity) {
		super(activity.getBaseContext());
		this.activity= activity;
		initView();
	}
	
	
	/**
	 * Divides the stored scale by f. A ratio above 1 shrinks meterPer100Pixel.
	 */
	private void scaleBy(float f){
		meterPer100Pixel /=f;
	}
	
	/**
	 * One meter is 3.28084 feet, so 10 m is shown as about 32.8 ft.
	 */
	private float toDisplayUnits(float meters){
		return ConfigLoader.getInstance().isMetric()? meters: meters*3.28084f;
	}

	//the bitmap to draw a ruler of proper length based on the scale
	private Bitmap bitmap;
	private Canvas canvas;
	private static final Paint whiteLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint blackTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint blackLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint whiteTextPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * The 170x55 layout holds the 150x35 ruler bitmap drawn at (10,20). The paints are static, so
	 * every instance shares them and resets the same values. resetScale must run last because it
	 * draws into the bitmap and canvas.
	 */
	private void initView(){
		setLayoutParams(new RelativeLayout.LayoutParams(170, 55));
		bitmap = Bitmap.createBitmap(150, 35, Bitmap.Config.ARGB_4444);
	    canvas = new Canvas(bitmap);		
		blackLinePaint.setStrokeWidth((float)2);
		blackLinePaint.setStrokeCap(Cap.SQUARE);
		blackLinePaint.setColor(Color.BLACK);
		whiteLinePaint.setStrokeWidth((float)5);
		whiteLinePaint.setStrokeCap(Cap.SQUARE);
		whiteLinePaint.setColor(Color.WHITE);
		blackTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		blackTextPaint.setTextSize((float)14);
		blackTextPaint.setColor(Color.BLACK);
		whiteTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		whiteTextPaint.setStyle(Paint.Style.STROKE);
	    whiteTextPaint.setStrokeWidth(3);
		whiteTextPaint.setTextSize((float)14);
		whiteTextPaint.setColor(Color.WHITE);
		scaleDialog = null;
		pointsOverlay = null;
		this.setOnClickListener(new ScaleBarClickListener(this));
		ConfigLoader.getInstance().addListener(this);
		resetScale();
	}
	
	private float getScaleValue (){
		return toDisplayUnits(meterPer100Pixel);
	}
	
	
	//parses the user's scale input in the current unit and converts it to meters; -1 if it is not a number
	float parseScaleInput(String input){
		float scale = -1;		
		try{
			scale = Float.parseFloat(input);
		    if (!ConfigLoader.getInstance().isMetric()) {//feet to meters
		    	scale /=3.28084f;
			}
		}catch (NumberFormatException e) {}
		return scale;
	}
		
	
	/**
	 * Each call builds a new dialog and replaces the previous reference, so listeners reach the
	 * newest one.
	 */
	public void showScaleDialog(){
        scaleDialog = new ScaleDialog(activity, this);
        scaleDialog.initControls();
	}
	
	
	//passes a tap on the floor map to the points overlay. It is used for 2-point scaling.
	public void onMapTapped(int x, int y) {
		if (pointsOverlay!=null) {
			int stat = pointsOverlay.onPointTapped(x, y);
			if (stat==2 && scaleDialog != null) {
				scaleDialog.setTwoPointMode(true);
			}
		}
	}

	@Override
	public void onViewportChanged(MapViewport vp) {
		// The viewport scale is stored as is, as meters per 100 pixels.
		meterPer100Pixel = vp.getScale();
		refresh();
	}


	@Override
	public void onMapZoomed(ConfigLoader config) {
		scaleBy(config.getFromFactor()/ config.getToFactor());
		refresh();
	}
	
	
	private float lastDrawnScale;	
	//redraws the points overlay, and the ruler if the scale changed or relayout is true.
	public void redraw(boolean relayout){
		if (pointsOverlay!=null) {
			pointsOverlay.redraw();
		}
		
		synchronized(this){
			if (!relayout && lastDrawnScale == meterPer100Pixel) return;
			lastDrawnScale =  meterPer100Pixel;
		}
		int scale;
		float length = 0;
		//choose a suitable scale: the largest step whose bar is shorter than 140 pixels
		int k=SCALE_STEPS.length-1;
		scale = SCALE_STEPS[k];
	    float screenScale = getScaleValue();
		length=(float)scale*100/ screenScale;

		for (;k>=0;k--){
			scale = SCALE_STEPS[k];
			length=(float)scale*100/ screenScale;
		    if (length<140) break;
		}
		
		
		//now we got a proper scale, draw it
		bitmap.eraseColor(0);
		// The bar spans x=5 to 5+length; its ticks run from y=10 to y=30 with the bar at y=20.
		float barLeft=7;
		float barRight=3+length;
		float barTop1=10;
		float barTop=20;
		float barBottom2=30;
		//draw the white frame
		canvas.drawLine(barLeft, barTop, barRight, barTop, whiteLinePaint);
		canvas.drawLine(5, barTop1, 5, barBottom2, whiteLinePaint);
		canvas.drawLine(5+length, barTop1, 5+length, barBottom2, whiteLinePaint);
		
		canvas.drawLine(barLeft, barTop, barRight, barTop, blackLinePaint);
		canvas.drawLine(5, barTop1, 5, barBottom2, blackLinePaint);
		canvas.drawLine(5+length, barTop1, 5+length, barBottom2, blackLinePaint);    
		
		//draw the string "xxx unit"
		String scaleStr =scale+ConfigLoader.getInstance().getUnitSuffix(); 
		
		// The white stroke is drawn under the black fill for the same outline effect, roughly
		// centered over the bar.
		canvas.drawText(scaleStr, length/2 - 10, 15, whiteTextPaint);
		canvas.drawText(scaleStr, length/2 - 10, 15, blackTextPaint);
        invalidate();
	}


	/**
	 * Rejects the -1 that parseScaleInput returns for non-numbers, as well as zero and negatives.
	 */
	boolean isPositive(float f){
		return f>0;
	}
	
	
	public void refresh(){
		redraw(false);
	}


	@Override
	public void onMapChanged(ConfigLoader system) {
		//nop
	}
		
	
	//reset the scale to the default.
	public void resetScale(){
		setMeterPer100Pixel(MapViewport.defaultScale);
	}
	

	//updates the open scale dialog and redraws the ruler
	@Override
	public void onUnitNameChanged(ConfigLoader config) {
		if (scaleDialog != null){
			scaleDialog.setTitle("Set Map Scale (in "+ ConfigLoader.getInstance().getUnitName()+")");
			EditText scaleInput = (EditText)scaleDialog.findViewById(ResourceIds.editTextScale);
			scaleInput.setText(getScaleString());
		}
		redraw(true);
	}
	
	public boolean isPointPickingActive(){
		return pointsOverlay==null?false:pointsOverlay.isActive();
	}
	
	//It shows the same string as visible by user: metric unless the foot is used.
	String getScaleString(){
		float s = meterPer100Pixel;		
	    if (!ConfigLoader.getInstance().isMetric()) {
	    	s *=3.28084f;
		}
		return numberFormat.format(s);
	}
	
	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		canvas.drawBitmap(bitmap, 10, 20, bitmapPaint);
	};
	
	
	/**
	 * Ruler lengths in display units, tried from largest to smallest.
	 */
	private static final int SCALE_STEPS[]= new int[]{1, 2, 5, 10, 20, 50, 100, 200, 500, 10000, 100000};
	private static final NumberFormat numberFormat = new DecimalFormat("#.#");//used for showing the scale to the user
	
	/**
	 * The floor map is updated only when it exists; the field and the ruler are always updated.
	 */
	void setMeterPer100Pixel(float meterPer100Pixel){
		if (activity.mainView!=null && activity.mainView.viewport!=null) {
			activity.mainView.viewport.setScale(meterPer100Pixel);
			Log.d(logTag,"setMeterPer100Pixel="+meterPer100Pixel);
		}
		this.meterPer100Pixel= meterPer100Pixel;
		refresh();
	}
	
	/**
	 * The view leaves its window when the activity goes, so the shared config lets it go too.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ConfigLoader.getInstance().removeListener(this);
	}

}
