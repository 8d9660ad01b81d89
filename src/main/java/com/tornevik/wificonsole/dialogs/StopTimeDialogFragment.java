/*
 * Builds the stop-time picker as an AlertDialog over four wheels from the dialog_date layout: day,
 * hour 1 to 12, minute 0 to 59 and am/pm. The inflated view is kept in the view field because
 * StopTimeSetListener finds the wheels through it when set is pressed; cancel only dismisses.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.ResourceIds;

import java.util.ArrayList;
import java.util.Date;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Date and time picker for a stop time. On "set", the chosen value is written into the
 * editStopTime field of the dialog given to the constructor. The framework restores the picker
 * through the no-argument constructor, without a dialog.
 */
public class StopTimeDialogFragment extends DialogFragment {
	/**
	 * Index 0 is am and index 1 is pm, the order StopTimeSetListener relies on when it maps the
	 * wheel index to AM_PM.
	 */
	private static final String[] ampmValues = { "am", "pm"};
	View view;
	/**
	 * Set by StopTimeSetListener as MM/dd/yyyy HH:mm; null until set is pressed.
	 */
	String selectedDate;
	Dialog dialog;
	public StopTimeDialogFragment(){
	}
	public StopTimeDialogFragment(Dialog d){
		this.dialog=d;
	}
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
       
        view = getActivity().getLayoutInflater().inflate(LayoutResources.dialog_date, null);
        AlertDialog dlg= new AlertDialog.Builder(getActivity())
        	.setPositiveButton("set", new StopTimeSetListener(this))
        	.setNegativeButton("cancel",new StopTimeCancelListener (this))
        	.setView(view)
        	.setTitle("Pick Stop Date/Time")
        	.create();
        // The wheels are found in the inflated view rather than through the dialog, so this works
        // before the dialog is shown.
        setupWheels(view);
        return dlg;
    }

    /**
     * Returns daysCount + 1 dates, from startFrom itself up to daysCount days later, each a fixed
     * 86400000 ms (24 hours) apart and keeping startFrom's time of day; daysCount 100 gives 101
     * entries.
     */
    public static ArrayList buildDates(Date startFrom, int daysCount)
    {
    	ArrayList listDates = new ArrayList();
        for(int i = 0; i<=daysCount; i++)
        {
        	long newDateTime = startFrom.getTime() + 86400000L * i;
        	listDates.add(new Date(newDateTime));
        }
    	return listDates;
    }
    
    private void setupWheels(View view)
    {
    	// Index 0 holds the current moment, which DateWheelAdapter labels today.
    	ArrayList dateList = buildDates(new Date(),100);
    	WheelView days = (WheelView) view.findViewById(ResourceIds.wv_day);
        days.setViewAdapter(new DateWheelAdapter(getActivity(), dateList));
        
        WheelView hours = (WheelView) view.findViewById(ResourceIds.wv_hour);
    	// Item index 0 shows 1, so the set listener parses the shown text rather than using the
    	// index.
    	NumericWheelAdapter hourAdapter = new NumericWheelAdapter(getActivity(), 1, 12);
        hourAdapter.setItemResource(LayoutResources.wheel_item_time);
        hourAdapter.setItemTextResource(ResourceIds.time_item);
        hours.setViewAdapter(hourAdapter);
        
        WheelView minutes = (WheelView) view.findViewById(ResourceIds.wv_minute);
        NumericWheelAdapter minAdapter = new NumericWheelAdapter(getActivity(), 0, 59);
        minAdapter.setItemResource(LayoutResources.wheel_item_time);
        minAdapter.setItemTextResource(ResourceIds.time_item);
        minutes.setViewAdapter(minAdapter);
        
        WheelView ampm = (WheelView) view.findViewById(ResourceIds.wv_ampm);
        ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(getActivity(), ampmValues);
        ampmAdapter.setItemResource(LayoutResources.wheel_item_time);
        ampmAdapter.setItemTextResource(ResourceIds.time_item);
        ampm.setViewAdapter(ampmAdapter);
    }
}
