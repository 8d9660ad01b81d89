/*
 * Draws a round button: a disc filled with the set colour, an optional icon centred on it, and a
 * translucent black disc over both while a touch is held down. The view starts invisible and only
 * show makes it visible, with an optional 300 ms fade-in. Setting the colour or icon redraws it.
 */
package com.tornevik.wificonsole.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * A round button in the given colour with an icon in its middle. It starts hidden; show makes it
 * visible. A press darkens the disc.
 */
public class FloatingActionButton extends View {
	private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable icon;
	private boolean pressed;

	public FloatingActionButton(Context context) {
		super(context);
		setClickable(true);
		setVisibility(INVISIBLE);
		buttonPaint.setStyle(Paint.Style.FILL);
		pressedPaint.setStyle(Paint.Style.FILL);
		// Black at alpha 64 of 255, laid over the disc to darken it during a press.
		pressedPaint.setColor(Color.argb(64, 0, 0, 0));
	}

	public void setFloatingActionButtonColor(int color) {
		buttonPaint.setColor(color);
		invalidate();
	}

	public void setFloatingActionButtonDrawable(Drawable drawable) {
		icon = drawable;
		invalidate();
	}

	/**
	 * Makes the button visible, fading it in when animate is true.
	 */
	public void show(boolean animate) {
		setVisibility(VISIBLE);
		if (animate) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(300);
			startAnimation(fadeIn);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			pressed = true;
			invalidate();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			pressed = false;
			invalidate();
		}
		// Returning super's result keeps normal click handling, which consumes the events because
		// the view is clickable.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Half the shorter side, so the disc fits the view: 100 by 60 pixels gives a radius of 30.
		float radius = Math.min(cx, cy);
		canvas.drawCircle(cx, cy, radius, buttonPaint);
		if (icon != null) {
			// The icon keeps its intrinsic size capped at the view's size; with no intrinsic size
			// it takes half the view.
			int w = icon.getIntrinsicWidth() > 0 ? Math.min(icon.getIntrinsicWidth(), getWidth()) : getWidth() / 2;
			int h = icon.getIntrinsicHeight() > 0 ? Math.min(icon.getIntrinsicHeight(), getHeight()) : getHeight() / 2;
			int left = (getWidth() - w) / 2;
			int top = (getHeight() - h) / 2;
			icon.setBounds(left, top, left + w, top + h);
			icon.draw(canvas);
		}
		if (pressed) {
			// Drawn after the icon so the shade darkens the icon as well.
			canvas.drawCircle(cx, cy, radius, pressedPaint);
		}
	}
}
