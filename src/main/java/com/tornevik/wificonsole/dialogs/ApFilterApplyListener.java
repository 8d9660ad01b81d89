/*
 * Copies the access-point filter choices from the filter dialog into the parent's filter settings
 * when apply is clicked. The filters are suspended first, then every control is read and written,
 * and the dialog is dismissed. An ApFilterResetRunnable posted 100 ms later lifts the suspension.
 * The suspension therefore spans all of the writes and the dismissal.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.ApManageType;
import com.tornevik.wificonsole.system.ApRadioType;

class ApFilterApplyListener implements View.OnClickListener {
	/**
	 * Package-visible so ApFilterResetRunnable can reach the filters through this listener.
	 */
	final FilterDialog parent;
	private final Dialog dialog;
	
	ApFilterApplyListener(FilterDialog parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
    public void onClick(View v) {
    	
		try {
			parent.filters.setSuspended(true);
			
			// Radio button control
			RadioButton rb0 = (RadioButton) dialog.findViewById(ResourceIds.APFilterradio0);
	    	RadioButton rb1 = (RadioButton) dialog.findViewById(ResourceIds.APFilterradio1);
	    	RadioButton rb2 = (RadioButton) dialog.findViewById(ResourceIds.APFilterradio2);
			
	    	// Enum ordinals are stored, so reordering the ApRadioType constants changes the saved
	    	// values. If none of the three buttons is checked, the radio type keeps its previous
	    	// value.
	    	if (rb0.isChecked()) {
	    		parent.filters.setApRadioType(ApRadioType.AP_RADIO_BOTH.ordinal());
	    	}
	    	else if (rb1.isChecked()) {
	    		parent.filters.setApRadioType(ApRadioType.AP_RADIO_24G.ordinal());
	    	}
	    	else if (rb2.isChecked()) {
	    		parent.filters.setApRadioType(ApRadioType.AP_RADIO_5G.ordinal());
	    	}
	    	
	    	// Radio button control
	    	RadioButton rb3 = (RadioButton) dialog.findViewById(ResourceIds.APFilterradio3);
	    	RadioButton rb4 = (RadioButton) dialog.findViewById(ResourceIds.APFilterradio4);
	    	RadioButton rb5 = (RadioButton) dialog.findViewById(ResourceIds.APFilterradio5);
			
	    	// The same rules hold here: ApManageType ordinals are stored, and with no button
	    	// checked the manage type is left unchanged.
	    	if (rb3.isChecked()) {
	    		parent.filters.setApManageType(ApManageType.AP_MANAGE_BOTH.ordinal());
	    	}
	    	else if (rb4.isChecked()) {
	    		parent.filters.setApManageType(ApManageType.AP_MANAGED.ordinal());
	    	}
	    	else if (rb5.isChecked()) {
	    		parent.filters.setApManageType(ApManageType.AP_UNMANAGED.ordinal());
	    	}
	    	
	    	// Checkbox control
	        CheckBox cb1 = (CheckBox) dialog.findViewById(ResourceIds.APFiltercheckBox1);
	        parent.filters.setFilterAllAPs(cb1.isChecked());
	
	        CheckBox cb2 = (CheckBox) dialog.findViewById(ResourceIds.APFiltercheckBox2);
	    	parent.filters.setShowSurveyPoints(cb2.isChecked());
	        
	    	// TextView control
	        EditText editSSIDFilter = (EditText) dialog.findViewById(ResourceIds.editTextFilterSSID);
	        // Appending an empty string turns the Editable into a String; an empty field gives an
	        // empty string.
	        parent.filters.setSsid(editSSIDFilter.getText() + "");
	        
	        EditText editChannel = (EditText) dialog.findViewById(ResourceIds.editTextFilterChannel);
	        parent.filters.setChannelsFromString(editChannel.getText() + "");
	        
	    	dialog.dismiss();
	    	
	    	// The Handler is bound to the looper of the thread handling the click. The runnable
	    	// therefore runs there about 100 ms after the dismissal and lifts the suspension set
	    	// at the start of this method.
	    	new Handler().postDelayed( new ApFilterResetRunnable(this), 100);
            
    	} catch (Exception ex) {
    		
    	}
    }

}
