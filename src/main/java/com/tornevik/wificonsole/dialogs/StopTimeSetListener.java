package com.tornevik.wificonsole.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.tornevik.wificonsole.library.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Builds the stop time from the four wheels. It stores the result in the fragment and writes it
 * into the editStopTime field, but only if the fragment has a dialog and that field exists.
 */
class StopTimeSetListener implements DialogInterface.OnClickListener {
	final StopTimeDialogFragment fragment;
	StopTimeSetListener(StopTimeDialogFragment f)
	{
		this.fragment=f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		WheelView day = (WheelView) fragment.view.findViewById(ResourceIds.wv_day);
		int currentDay = day.getCurrentItem();
		final DateWheelAdapter dateAdapter = (DateWheelAdapter) day.getViewAdapter();
		Date currentDate = dateAdapter.getDate(currentDay);
		Calendar instance = Calendar.getInstance();
		// Starts from the picked day. Seconds and milliseconds keep the values they had when the
		// list was built, and the format below drops them.
		instance.setTime(currentDate);
		
		WheelView hour = (WheelView) fragment.view.findViewById(ResourceIds.wv_hour);
		int currentHour = hour.getCurrentItem();
		NumericWheelAdapter hourAdapter = (NumericWheelAdapter) hour.getViewAdapter();
		// Read from the item text, not the index, because index 0 is hour 1.
		int selectedHour = Integer.parseInt(hourAdapter.getItemText(currentHour).toString());
		// HOUR is the 12-hour field (0-11) and works together with the AM_PM value set below, so
		// the wheel's 12 is 0: 12 am is midnight and 12 pm noon.
		instance.set(Calendar.HOUR, selectedHour % 12);

		WheelView minute = (WheelView) fragment.view.findViewById(ResourceIds.wv_minute);
		int currentMinute = minute.getCurrentItem();
		NumericWheelAdapter minuteAdapter = (NumericWheelAdapter) minute.getViewAdapter();
		int selectedMinute = Integer.parseInt(minuteAdapter.getItemText(currentMinute)
				.toString());
		instance.set(Calendar.MINUTE, selectedMinute);

		// am/pm wheel
		WheelView ampm = (WheelView) fragment.view.findViewById(ResourceIds.wv_ampm);
		int currentAmPm = ampm.getCurrentItem();
		int indexHour = currentAmPm == 0 ? Calendar.AM : Calendar.PM;
		instance.set(Calendar.AM_PM, indexHour);
		// HH is the 24-hour clock, so 2 pm is written as 14:00.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		fragment.selectedDate=formatter.format(instance.getTime());
		System.out.print(fragment.selectedDate);
		
		EditText stopView = fragment.dialog == null ? null : (EditText) fragment.dialog.findViewById(ResourceIds.editStopTime);
		if (stopView != null) {
			stopView.setText(fragment.selectedDate);
		}
		dialog.dismiss();
		
	}
}
