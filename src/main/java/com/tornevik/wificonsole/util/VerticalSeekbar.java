/*
 * SeekBar shown upright: measuring and size changes swap width and height for the superclass,
 * drawing rotates the canvas a quarter turn back and shifts it by the height, and touches set
 * progress from the vertical position with the maximum at the top.
 */
package com.tornevik.wificonsole.util;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekbar extends SeekBar {
	
	int progress;
	Handler handler;
	Runnable task;
	
	public VerticalSeekbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		initialize();
	}

	public VerticalSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public VerticalSeekbar(Context context) {
		super(context);
		initialize();
	}
	
	private void initialize(){
		handler = new Handler();
		progress = 0;
		this.setOnSeekBarChangeListener(new VerticalSeekbarListener(this));
	}
	
	public int getCurrentProgress(){
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);

		super.onDraw(canvas);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Measures with the specs swapped, then swaps the result back, so the superclass lays out
		// a horizontal bar whose length is this view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// With max 100 and height 400, a touch at y 100 gives 100 - 25 = 75; y 0 gives 100,
			// and values past either end are clamped by setProgress.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			// Re-sends the current size, swapped, to the superclass after each progress change.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_MOVE:
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_CANCEL:
			
			break;
			
		case MotionEvent.ACTION_OUTSIDE:
			setVisibility(INVISIBLE);
			break;
		}
		
		// Consumes every event while enabled; a disabled bar returns false so the touch passes on.
		return true;
	}
	
	public void setTask(Runnable t){
		task = t;
	}

}
