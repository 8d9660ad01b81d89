/*
 * Opens a drop-down list of preset server names under the server address field when the arrow
 * button is clicked. The list view and popup are built on the first click and kept in popupWindow,
 * and later clicks reuse them. SpinnerItemListener dismisses the popup after a pick. Exceptions
 * are swallowed, so a failure shows nothing.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

class SpinnerDropdownListener implements View.OnClickListener {
			
	private final ArrayAdapter adapter;
	final IPerfSettingsDialog iperfSettingsDialog;
	PopupWindow popupWindow;
	
	SpinnerDropdownListener(IPerfSettingsDialog dialog,ArrayAdapter adapter){
		iperfSettingsDialog = dialog;
		this.adapter=adapter;
	}
	@Override
	public void onClick(View v) {
	try{
	
		// Build the server list popup once and reuse it
		if(popupWindow == null)
		{		
			ListView listT=new ListView(iperfSettingsDialog.dialog.getContext());

			listT.setCacheColorHint(0);
			listT.setBackgroundColor(Color.rgb(40, 40, 40));
			listT.setAdapter(adapter);
						
			listT.setOnItemClickListener(new SpinnerItemListener(this, listT));
			
			// The width is read from the address field at the first click, so the popup matches
			// the field's width at that moment; later resizes are not followed.
			popupWindow=new PopupWindow(listT,iperfSettingsDialog.serverAddressEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,true);
			
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));

			adapter.notifyDataSetChanged();
		}

		popupWindow.showAsDropDown(iperfSettingsDialog.serverAddressEdit,0,0 );
			
	}catch(Exception ex){}
					
	}
}
