/*
 * Wheel adapter that shows each Date of a list as MM/dd/yyyy in the item's time_item text view,
 * with index 0 shown as blue today text; getDate hands the picked Date back to the set listener.
 */
package com.tornevik.wificonsole.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class DateWheelAdapter extends AbstractWheelTextAdapter {

    private final List dates;

    public DateWheelAdapter(Context context, List dates) {
	    super(context, LayoutResources.wheel_item_time);
        this.dates = dates;
    }

    @Override
    public int getItemsCount(){
        // A null list shows an empty wheel.
        return (dates != null) ? dates.size() : 0;
    }
    
    @Override
    protected CharSequence getItemText(int index) {
        // Empty because getItem writes the text into the view itself.
        return "";
    }
    
    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View v = super.getItem(index, cachedView, parent);
        TextView text = (TextView) v.findViewById(ResourceIds.time_item);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        Date currentDate = (Date)dates.get(index);
        String dateString = sdf.format(currentDate);
        text.setText(dateString);
        if(index==0){
        	text.setText("today");
        	 text.setTextColor(0xFF0000FF);
        }
        else
        {
            // Resets the colour to black because the wheel can pass back a cached view, and a view
            // last used for index 0 would keep its blue.
            text.setTextColor(0xFF000000);
        }
        return v;
    }

    public Date getDate(int currentDay) {
    	return (Date)dates.get(currentDay);
	}
}
