/*
 * Builds the heatmap legend: an inflated layout with a three-row table of labels, palette colour
 * cells and spacers, plus vertical seek bars for the scale's high and low ends. refreshLabels
 * rebuilds the table from HeatmapConfig's palette and scale at construction and on every config or
 * colour scheme callback. Seek bar tasks write chosen values into HeatmapConfig and the colour bar
 * dialog, and small listener classes toggle or hide the seek bars. Callers place the layout from
 * getHeatmapBarRelativeLayout on screen.
 */
package com.tornevik.wificonsole.heatmap;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.DeviceInfo;
import com.tornevik.wificonsole.util.VerticalSeekbar;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class HeatMapColorBar extends View implements SettingsListener
{
	private MainScreenActivity activity;
	private TableLayout colorTable;
	private RelativeLayout barLayout;
	private TextView minLabel, maxLabel;
	private TextView label20, label50, label80;
	private TextView titleLabel;
	VerticalSeekbar highSeekBar;
	VerticalSeekbar lowSeekBar;

	private void setBarY(int y)
	{
		// Non-positive offsets are only logged, so the layout keeps its previous top margin; e.g.
		// a screen height of 300 gives a default y of -33 and nothing moves.
		if (y > 0)
		{
			RelativeLayout l = (RelativeLayout) barLayout.findViewById(ResourceIds.heatMapColorBarLayout);
			// Fills the parent and shifts the table down by y pixels, with a fixed 20-pixel left
			// inset.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			params.setMargins(20, y, 0, 0);
			l.setLayoutParams(params);
		}
		else
		{
			Log.d("adjYPosition", "invalid y: " + y);
		}
	}

	@Override
	public void onConfigUpdated()
	{
		refreshLabels();
	}

	@Override
	public void onColorSchemeUpdated()
	{
		refreshLabels();
	}


	public HeatMapColorBar(MainScreenActivity activity)
	{
		super(activity.getBaseContext());
		this.activity = activity;
		initViews();
		HeatmapConfig.getInstance().addListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initViews()
	{
		barLayout = (RelativeLayout) activity.getLayoutInflater().inflate(LayoutResources.wificonsole_heatmap_color_bar, null);
		colorTable = (TableLayout) barLayout.findViewById(ResourceIds.heatMapColorBartable);
		Button highValueToggleButton = (Button) barLayout.findViewById(ResourceIds.btnHighValue);
		Button lowValueToggleButton = (Button) barLayout.findViewById(ResourceIds.btnLowValue);

		highSeekBar = (VerticalSeekbar) barLayout.findViewById(ResourceIds.highValueVerticalSeekBar);
		lowSeekBar = (VerticalSeekbar) barLayout.findViewById(ResourceIds.lowValueVerticalSeekBar);

		// The table is positioned and filled before the listeners are wired; refreshLabels at the
		// end rebuilds the rows again and sets their text.
		updateBarPosition();
		populateRows();

		highSeekBar.setTask(new HighValueTask(this));
		lowSeekBar.setTask(new LowValueTask(this));

		highValueToggleButton.setOnClickListener(new HighValueToggleListener(this));

		lowValueToggleButton.setOnClickListener(new LowValueToggleListener(this));

		// Clicking the colour strip hides the seek bars and opens the colour bar dialog; any touch
		// on the layout also hides them.
		colorTable.setOnClickListener(new HideSeekbarsClickListener(this));

		barLayout.setOnTouchListener(new BarTouchListener(this));

		refreshLabels();
	}

	@SuppressWarnings("deprecation")
	private void populateRows()
	{
		TableRow topRow = (TableRow) colorTable.findViewById(ResourceIds.tableRow0);
		TableRow colorRow = (TableRow) colorTable.findViewById(ResourceIds.tableRow1);
		TableRow bottomRow = (TableRow) colorTable.findViewById(ResourceIds.tableRow2);

		View child;

		// Clearing all three rows first lets this run repeatedly without stacking cells; it also
		// replaces every label field with a new TextView.
		topRow.removeAllViewsInLayout();
		colorRow.removeAllViewsInLayout();
		bottomRow.removeAllViewsInLayout();

		int[] palette = HeatmapConfig.getInstance().getPalette();

		titleLabel = new TextView(activity);
		titleLabel.setTextSize(12);
		titleLabel.setTypeface(null, Typeface.BOLD);
		titleLabel.setTextColor(Color.BLACK);
		topRow.addView(titleLabel);

		// Spacers set where the value labels fall over the strip; with a 16-colour palette the top
		// row gets 3, 8 and 3 blank cells around title, label80 and label20.
		for (int i=0; i<(int)(Math.ceil(palette.length / 4 - 1)); i++)
		{
			child = new TextView(activity);
			((TextView)child).setHeight(15);
			((TextView)child).setPadding(18, 1, 18, 1);
			topRow.addView(child);
		}
		
		// label80 comes before label20 because the bottom row runs from max on the left to min on
		// the right.
		label80 = new TextView(activity);
		label80.setTextSize(12);
		label80.setTextColor(Color.BLACK);
		topRow.addView(label80);

		for (int i=0; i<(int)(Math.ceil(palette.length / 2)); i++)
		{
			child = new TextView(activity);
			((TextView)child).setHeight(15);
			((TextView)child).setPadding(18, 1, 18, 1);
			topRow.addView(child);
		}

		label20 = new TextView(activity);
		label20.setTextSize(12);
		label20.setTextColor(Color.BLACK);
		topRow.addView(label20);
		
		for (int i=0; i<(int)(Math.ceil(palette.length / 4 - 1)); i++)
		{
			child = new TextView(activity);
			((TextView)child).setHeight(15);
			((TextView)child).setPadding(18, 1, 18, 1);
			topRow.addView(child);
		}

		// One 15-pixel-high cell per palette entry, each filled with that colour.
		for (int i : palette)
		{
			TextView v = new TextView(activity);
			v.setBackgroundColor(i);
			v.setHeight(15);
			v.setPadding(18, 1, 18, 1);

			colorRow.addView(v);
		}

		maxLabel = new TextView(activity);
		maxLabel.setWidth(90);
		maxLabel.setTextSize(12);
		maxLabel.setTextColor(Color.BLACK);
		bottomRow.addView(maxLabel);

		// With 16 colours, 7 spacers sit on each side of label50.
		for (int i=0; i<(int)(Math.ceil(palette.length / 2 - 1)); i++)
		{
			child = new TextView(activity);
			((TextView)child).setHeight(15);
			((TextView)child).setPadding(18, 1, 18, 1);
			bottomRow.addView(child);
		}

		label50 = new TextView(activity);
		label50.setTextSize(12);
		label50.setTextColor(Color.BLACK);
		bottomRow.addView(label50);

		for (int i=0; i<(int)(Math.ceil(palette.length / 2 - 1)); i++)
		{
			child = new TextView(activity);
			((TextView)child).setHeight(15);
			((TextView)child).setPadding(18, 1, 18, 1);
			bottomRow.addView(child);
		}

		minLabel = new TextView(activity);
		minLabel.setWidth(90);
		minLabel.setTextSize(12);
		minLabel.setTextColor(Color.BLACK);
		bottomRow.addView(minLabel);
	}

	private int getDefaultBarY() {
		// Default top offset from screen height; e.g. 1920 pixels gives 1920*0.79-270 = 1246.8,
		// truncated to 1246.
		return (int) (DeviceInfo.getInstance().getPixelHeight()*0.79-270);
    }

	final void setHighValue(int val)
	{
		// Stores the new scale end in the shared config and mirrors it into the dialog so both
		// hold the same value.
		HeatmapConfig.getInstance().setScaleMax(val);
		HeatmapColorBarDialog.getInstance().setHighValue(val);
	}

	final void setLowValue(int val)
	{
		HeatmapConfig.getInstance().setScaleMin(val);
		HeatmapColorBarDialog.getInstance().setLowValue(val);
	}

	public void refreshLabels()
	{
		// Rows are rebuilt first because populateRows creates the label views that the lines below
		// fill in.
		populateRows();

		HeatmapConfig config = HeatmapConfig.getInstance();
		// Pattern #.# prints at most one decimal digit.
		NumberFormat format = new DecimalFormat("#.#");
		float max = config.getScale().getMaxValue();
		float min = config.getScale().getMinValue();

		// Intermediate labels sit at 20, 50 and 80 percent of the range; for min -90 and max -40
		// they read -80, -65 and -50.
		label20.setText(format.format(min + ((max - min)/10f)*2));
		label50.setText(format.format(min + ((max - min)/10f)*5));
		label80.setText(format.format(min + ((max - min)/10f)*8));


		maxLabel.setText(format.format(max) + " " + config.getScale().getUnit());
		minLabel.setText(format.format(min) + " " + config.getScale().getUnit());
		titleLabel.setText(config.getScale().getKey());
	}

	public void updateBarPosition()
	{
		setBarY(getDefaultBarY());
	}

	public void hideSeekbars()
	{
		highSeekBar.setVisibility(View.INVISIBLE);
		lowSeekBar.setVisibility(View.INVISIBLE);
	}

	public RelativeLayout getHeatmapBarRelativeLayout()
	{
		return barLayout;
	}

	public void setLocationInPdf(int yPos)
	{
		// Places the bar relative to the image height; e.g. yPos 1000 gives a margin of 650, and
		// any yPos of 350 or less is ignored by setBarY.
		setBarY(yPos-80-270);
	}


}
