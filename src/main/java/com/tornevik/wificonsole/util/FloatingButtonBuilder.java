/*
 * Builds a square floating action button through chained setters and adds it to the activity's
 * content view when build() runs. The constructor derives a 72 dp size from the display density.
 * setMargins converts dp to pixels at once into the shared layout params, while color, icon and
 * gravity are only stored and applied in build().
 */
package com.tornevik.wificonsole.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingButtonBuilder
{
	private final Activity activity;
	private FrameLayout.LayoutParams layoutParams;
	Drawable icon;
	int gravity = Gravity.BOTTOM | Gravity.RIGHT;
	int color   = Color.WHITE;
	int size    = 0;
	float density = 0;

	public FloatingButtonBuilder(Activity activity)
	{
		density = activity.getResources().getDisplayMetrics().density;
		// At density 2.0 this is 144 px: 72 * 2 + 0.5 = 144.5, truncated to 144.
		size = dpToPx(72, density);

		layoutParams = new FrameLayout.LayoutParams(size, size);
		layoutParams.gravity = gravity;
		this.activity = activity;
	}

	public FloatingButtonBuilder setIcon(Drawable icon)
	{
		this.icon = icon;

		return this;
	}

	private int dpToPx(int dp, float density)
	{
		return (int) ((dp * density) + 0.5f);
	}

	public FloatingActionButton build()
	{
		FloatingActionButton fab = new FloatingActionButton(activity);

		fab.setFloatingActionButtonColor(color);
		fab.setFloatingActionButtonDrawable(icon);
		// setGravity only records the value, so it is copied into the layout params here.
		layoutParams.gravity = gravity;
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(fab, layoutParams);

		return fab;
	}

	public FloatingButtonBuilder setGravity(int gravity)
	{
		this.gravity = gravity;

		return this;
	}

	public FloatingButtonBuilder setMargins(int left, int top, int right, int bottom)
	{
		layoutParams.setMargins(dpToPx(left, density), dpToPx(top, density), dpToPx(right, density), dpToPx(bottom, density));

		return this;
	}

	public FloatingButtonBuilder setColor(int color)
	{
		this.color = color;

		return this;
	}
}
