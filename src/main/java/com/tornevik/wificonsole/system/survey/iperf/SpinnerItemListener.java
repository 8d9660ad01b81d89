/*
 * Handles a pick from the server drop-down. It copies the chosen name into the dialog's server
 * address field, then closes the popup owned by the drop-down listener.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class  SpinnerItemListener implements AdapterView.OnItemClickListener {
	private final ListView list;
	final SpinnerDropdownListener spinnerDropdownListener;
	
	SpinnerItemListener(SpinnerDropdownListener spinnerDropdownListener, ListView list){
		this.spinnerDropdownListener = spinnerDropdownListener;
		this.list=list;
	}
	@Override
	
	public void onItemClick(AdapterView<?> parent, View view,
	int position, long id) {
		
		// Reads from the stored list view rather than parent; both are the same list built by
		// SpinnerDropdownListener.
		String str=(String)list.getItemAtPosition(position);
		
		spinnerDropdownListener.iperfSettingsDialog.serverAddressEdit.setText(str);
		spinnerDropdownListener.popupWindow.dismiss();
		
	}
	
}
