/*
 * Shows a dialog for editing a Filters object. It inflates the filter layout and preloads the
 * radio buttons, check boxes and text fields from the current filter values. It then sizes the
 * dialog to the measured content and wires the apply button to ApFilterApplyListener, passing this
 * instance and the dialog. The three constructors differ only in where the activity and the
 * Filters come from. The activity is needed in every case, for the inflater service, the parent
 * layout and the isFinishing check. Nothing in this class writes the edited values back to
 * filters.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.ApManageType;
import com.tornevik.wificonsole.system.ApRadioType;
import com.tornevik.wificonsole.system.Filters;
import com.tornevik.wificonsole.util.DialogUtils;

public class FilterDialog {

	Filters filters;
	private MainScreenActivity activity;

	public FilterDialog(MainScreenActivity activity) {
		super();
		this.activity = activity;
		// filters refers to the same object as wifiData.settings rather than a copy, so changes
		// made through it reach those settings.
		this.filters = this.activity.wifiData.settings;
	}

	public FilterDialog(MainScreenActivity activity, Filters filters) {
		super();
		this.activity = activity;
		this.filters = filters;
	}

    public FilterDialog(Filters filters){
      // Takes the activity from the static appContext. The cast throws ClassCastException unless
      // that field holds a MainScreenActivity.
      this.activity = (MainScreenActivity) MainScreenActivity.appContext;
      this.filters = filters;
    }	
	
	public void showFilterDialog(){
		showFilterDialog(this.activity);
	}
	
	/**
	 * context only owns the Dialog. The inflater, the parent layout and the isFinishing check
	 * still come from activity.
	 */
	public void showFilterDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.setTitle("Set Filters for Display and Report");
		dialog.setCancelable(true);
		
        final LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so mapLayout only supplies layout params for the root. The
        // inflated view becomes the dialog's content below.
        View popupCustomView = li.inflate(LayoutResources.wificonsole_apfilters, activity.mapLayout, false);
        
        final CheckBox cb0 = (CheckBox)popupCustomView.findViewById(ResourceIds.APFiltercheckBox1);
        final CheckBox cb1 = (CheckBox)popupCustomView.findViewById(ResourceIds.APFiltercheckBox2);        
        
        RadioButton r0 = (RadioButton)popupCustomView.findViewById(ResourceIds.APFilterradio0);
        RadioButton r1 = (RadioButton)popupCustomView.findViewById(ResourceIds.APFilterradio1);
        RadioButton r2 = (RadioButton)popupCustomView.findViewById(ResourceIds.APFilterradio2);

        RadioButton r3 = (RadioButton)popupCustomView.findViewById(ResourceIds.APFilterradio3);
        RadioButton r4 = (RadioButton)popupCustomView.findViewById(ResourceIds.APFilterradio4);
        RadioButton r5 = (RadioButton)popupCustomView.findViewById(ResourceIds.APFilterradio5);
        
        final EditText ssidText = (EditText)popupCustomView.findViewById(ResourceIds.editTextFilterSSID);
        final EditText channelText = (EditText)popupCustomView.findViewById(ResourceIds.editTextFilterChannel);
        
        // Both settings are stored as enum ordinals. A value matching none of the three listed
        // ordinals leaves every button in that group unchecked.
        int radiotogglebutton = filters.getApRadioType();
        int mngb = filters.getApManageType();
        if(radiotogglebutton == ApRadioType.AP_RADIO_BOTH.ordinal() )
        	r0.setChecked(true);
        else
        if(radiotogglebutton == ApRadioType.AP_RADIO_24G.ordinal() )
        	r1.setChecked(true);        	
        else
        if(radiotogglebutton == ApRadioType.AP_RADIO_5G.ordinal() )
        	r2.setChecked(true);
        
        if(mngb == ApManageType.AP_MANAGE_BOTH.ordinal() )
        	r3.setChecked(true);
        else
        if(mngb == ApManageType.AP_MANAGED.ordinal() )
        	r4.setChecked(true);
        else
        if(mngb == ApManageType.AP_UNMANAGED.ordinal() )
        	r5.setChecked(true);

        cb0.setChecked(filters.isFilterAllAPs());
        cb1.setChecked(filters.isShowSurveyPoints());

        ssidText.setText(filters.getSsid());
        channelText.setText(filters.channelsToString());
        
		// Width is measured before setContentView and applied after it, so the dialog is sized to
		// the inflated content.
		final int contentWidth = DialogUtils.measureWidth( popupCustomView );
		dialog.setContentView(popupCustomView);
		DialogUtils.setDialogWidth(dialog, contentWidth);
		
		if (!activity.isFinishing()) {
			dialog.show();
		}
		
        // The button is looked up through the dialog once its content is set. The listener
        // receives this FilterDialog and the Dialog it should act on.
        Button btAdv = (Button) dialog.findViewById(ResourceIds.APFilterbutton1);
        btAdv.setOnClickListener(new ApFilterApplyListener(this, dialog));
        
	}
}
