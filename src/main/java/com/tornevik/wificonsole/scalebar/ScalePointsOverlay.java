/*
 * Transparent view over the floor map that collects two tapped points for two-point scaling and
 * draws them. Mode 0 is off, mode 1 waits for the first point and mode 2 waits for the second.
 * setMode(1) shows a prompt, and each tap passed to onPointTapped stores a point and moves the
 * mode forward. getPixelScaleFactor turns the pixel distance between the points into the
 * multiplier applied to the distance the user enters. Setting mode 0 clears both points.
 */
package com.tornevik.wificonsole.scalebar;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.util.FloatVector;
import com.tornevik.wificonsole.util.config.ConfigLoader;

//this class is not thread safe.
class ScalePointsOverlay extends View{
	private FloatVector point1;
	private FloatVector point2;
	
	private Bitmap overlayBitmap;		
	private Canvas overlayCanvas;		
	private int mode;
	private MainScreenActivity activity;
	private Paint paint;
	
	ScalePointsOverlay(Context context){			
		super(context);
		activity = (MainScreenActivity)context;
		// The overlay takes the map image's current size, so the image must already be laid out,
		// since Bitmap.createBitmap rejects a zero width or height.
		ImageView _map = (ImageView)(activity.findViewById(ResourceIds.imageView1));		  
		int width = _map.getWidth();
		int height = _map.getHeight();
		overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
	    overlayCanvas = new Canvas(overlayBitmap );
	    activity.mapLayout.addView(this, new RelativeLayout.LayoutParams(width, height));		
	    paint = new Paint(); 
	    paint.setColor(Color.BLUE);
	    paint.setStrokeWidth(2.5f);
	    paint.setTextSize(18);
		paint.setStyle(Paint.Style.FILL);
		setMode(0);
	}
	
	
	/**
	 * Redrawing after clearing erases the old markers from the offscreen bitmap.
	 */
	private void resetPoints(){
		point1 = null;
		point2 = null;
		this.redraw();
	}


	private AlertDialog buildInfoDialog(){		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		DismissOnClickListener dismiss =new DismissOnClickListener(this);
		builder
		.setPositiveButton("OK", dismiss)
		.setNegativeButton("Cancel", new CancelPointsListener(this));
		AlertDialog dialog=builder.create();
		dialog.setTitle("Set Scale in " + ConfigLoader.getInstance().getUnitName()+ " By 2 Points on the Map");
		dialog.setMessage("");
    	dialog.setCancelable(true);
    	return dialog;
	}
	
	
	private void showPointPrompt(){
		// No prompt appears while picking is off.
		if (getMode() ==1 || getMode()==2){
			AlertDialog dialog = buildInfoDialog ();
			dialog.setMessage("Tap on the screen for point "+ getMode());
			dialog.show();
		}
	}
	
	//returns 1 when the first point is tapped, 2 for the second, -1 when no point is being picked
	int onPointTapped(int x, int y){
		int stat = -1;
		if (mode == 1){
			point1 = new FloatVector(x, y);
			Toast.makeText(MainScreenActivity.appContext, "tapped point 1 at " + point1, Toast.LENGTH_LONG).show();
			// The mode moves forward before the prompt is shown, so the prompt asks for point 2.
			this.setMode(2);
			showPointPrompt();
			stat=1;
		}else if (mode == 2){
			point2 = new FloatVector(x, y);
			Toast.makeText(MainScreenActivity.appContext, "tapped point 2 at " + point2 +". The distance between two points is "+FloatVector.distance(point1, point2)+" pixels", Toast.LENGTH_LONG).show();
			stat=2;
		}		
		return stat;
	}
	
	void setMode(int mode){
		this.mode = mode;
		if (mode == 0) {
			resetPoints();
		} else if(mode == 1){
			showPointPrompt();
		}
	}
	
	
	boolean isActive(){
		return mode>0;
	}
	
	void redraw(){
		overlayBitmap.eraseColor(0);
		this.draw(overlayCanvas);
	}
	
	int getMode(){
		return mode;
	}
	
	/**
	 * Returns 100 divided by the pixel distance between the points, or 1 if either point is
	 * missing. For example, points 250 pixels apart with 10 meters entered give 10 * 0.4 = 4
	 * meters per 100 pixels.
	 */
	float getPixelScaleFactor(){
		return (point1==null || point2==null)?1:100/FloatVector.distance(point1, point2);
	}
	
	@Override
	public void draw(Canvas canvas){
	   if (point1!=null){
	      canvas.drawCircle(point1.getX(), point1.getY(), 6, paint);
	      canvas.drawText("P1", point1.getX()-10, point1.getY()-10, paint);
	   }
	   if (point2!=null){
       	canvas.drawText("P2", point2.getX()-10, point2.getY()-10, paint);
	    canvas.drawCircle(point2.getX(), point2.getY(), 6, paint);	   
	   }	   
	   // The connecting line is drawn only once both points exist.
	   if (point1!=null && point2!=null){
		   canvas.drawLine(point1.getX(), point1.getY(), point2.getX(), point2.getY(), paint);
	   }
	   invalidate();
	}
	
    @Override
    public void onDraw(Canvas canvas){
    	// The on-screen canvas gets the same markers as the offscreen bitmap.
    	draw(canvas);
    }



}
