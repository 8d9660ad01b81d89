/*
 * Draws a text label centred over the progress bar: setText stores the label and asks for a
 * redraw, and onDraw paints it after the bar itself.
 */
package com.tornevik.wificonsole.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar with a text label centred over the bar.
 */
public class TextProgressBar extends ProgressBar {
	private String text = "";
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(14f * context.getResources().getDisplayMetrics().density);
	}

	public synchronized void setText(String text) {
		// Null is stored as an empty string, so onDraw can always measure text.length().
		this.text = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		float x = getWidth() / 2f - bounds.centerX();
		// The bounds are measured from the baseline, so subtracting their centre centres the
		// glyphs: with height 40, top -10 and bottom 0, y = 20 + 5 = 25.
		float y = getHeight() / 2f - bounds.centerY();
		canvas.drawText(text, x, y, textPaint);
	}
}
