/*
 * Adapter for a spinner whose rows pair an image resource with a text label from two parallel
 * arrays at the same position, with the count taken from the image array alone.
 */
package com.tornevik.wificonsole.heatmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.ResourceIds;

public class ColorSpinnerAdapter extends BaseAdapter {

	Context context;
	int[] colors;
	String[] labels;
	LayoutInflater inflater;

	public ColorSpinnerAdapter(Context context, int[] colors, String[] labels)
	{
		this.context = context;
		this.colors = colors;
		this.labels = labels;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// labels must be at least as long as colors, or getView throws for the extra positions.
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call, so a recycled convertView is never reused.
		convertView = inflater.inflate(LayoutResources.wificonsole_config_heatmap_bar_color_spinner, null);
		ImageView icon = (ImageView) convertView.findViewById(ResourceIds.heatmap_bar_spinner_img);
		TextView names = (TextView) convertView.findViewById(ResourceIds.heatmap_bar_spinner_txt);
		// colors holds drawable resource ids, not colour values, since they go to
		// setImageResource.
		icon.setImageResource(colors[position]);
		names.setText(labels[position]);
		return convertView;
	}
}
