/*
 * Array adapter that shows each list entry as a row from the menu list layout, with a small bullet
 * icon beside the entry's text.
 */
package com.tornevik.wificonsole.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.ResourceIds;

import java.util.List;

public class MenuListAdapter extends ArrayAdapter {
  private final Context context;
  private final List items;

  public MenuListAdapter(Context context, List items) {
    super(context, LayoutResources.wificonsole_system_menu_list, items);
    this.context = context;
    this.items = items;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated on every call; false means parent supplies only layout parameters and
    // the list view adds the row itself.
    View rowView = inflater.inflate(LayoutResources.wificonsole_system_menu_list, parent, false);
    TextView textView = (TextView) rowView.findViewById(ResourceIds.arryAdapter_label);
    ImageView imageView = (ImageView) rowView.findViewById(ResourceIds.arryAdapter_icon);
    imageView.setImageResource(DrawableIds.bullet_small);
    // Entries must be CharSequence values such as String, or this cast throws ClassCastException.
    textView.setText((CharSequence) items.get(position));

    return rowView;
  }
}
