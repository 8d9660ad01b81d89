/*
 * Shows a details dialog for a map AP and reports which AP of its group the user picked.
 * showApInfo builds a fresh dialog on each call. A group of more than one non-excluded AP becomes
 * a radio list whose button ids are recorded in apByButtonId; anything else becomes one HTML text.
 * getSelectedAp later maps the checked button back through that same map, so it only gives an AP
 * from the list after showApInfo has filled it. The click and check listeners all receive this
 * object, and the marker's moved flag is cleared on every call that gets past the early returns.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ApInfoDialog {
	
	/**
	 * Maps radio button id to WifiAp for the open dialog. It is cleared at the start of each
	 * showApInfo, so ids from an earlier dialog never resolve.
	 */
	private HashMap apByButtonId;
	MainScreenActivity activity;
	Dialog dialog;
	private Button okButton;
	ToggleButton connToggle;

	public ApInfoDialog(MainScreenActivity mainScreenActivity) {
		this.activity=mainScreenActivity;
		apByButtonId = new HashMap();
		dialog = new Dialog(this.activity);
		dialog.setContentView(LayoutResources.wificonsole_apinfo);
		dialog.setCancelable(true);
		connToggle =  (ToggleButton) dialog.findViewById(ResourceIds.tglbtnConnDisConnForApInfoDlg) ;
		okButton = (Button) dialog.findViewById(ResourceIds.btnOkForApInfoDlg);
	}
	/**
	 * Resolves the AP to act on, or null for a null refAp or a dialog without the radio group.
	 * When filterAPs leaves more than one AP, the checked button id picks the AP; with none
	 * checked the id is -1, which was never stored, so the result is null. One AP gives a copy of
	 * refAp, and zero APs give null.
	 */
	final WifiAp getSelectedAp(Dialog dialog, WifiAp refAp)
	{
		if(refAp==null)
			return null;
		RadioGroup radioGroup = (RadioGroup) dialog.findViewById(ResourceIds.radioGroupForApInfo);
		ArrayList<WifiAp> groupedAps = activity.wifiData.settings.filterAPs(refAp.group, false);
		if(radioGroup==null)
			return null;
		if(groupedAps.size() > 1)
		{
			WifiAp selectedAp = (WifiAp) apByButtonId.get(radioGroup.getCheckedRadioButtonId());
			if(selectedAp==null)
				return null;
			return selectedAp.copy();
		}
		else if(groupedAps.size() == 1)
		{
			// just one ap is in the group
			return refAp.copy();
		}
		return null;
	}
	

	
	/**
	 * Returns without touching the marker for a null marker, a null AP or a finishing activity.
	 */
	public void showApInfo(final View view, final WifiAp ap, final ApMarker apMarker)
	{
		if(apMarker==null)
					return;
				
		if (ap == null)
		{
			return;
		}
		
		if(activity.isFinishing())
		{
				return;
		}
		apByButtonId.clear();
		if(!apMarker.moved)
		{
			try
			{
				// A new dialog inflates a new layout, so the radio group holds only the buttons
				// this call adds.
				dialog = new Dialog(this.activity);
				dialog.setContentView(LayoutResources.wificonsole_apinfo);
				dialog.setCancelable(true);
				connToggle =  (ToggleButton) dialog.findViewById(ResourceIds.tglbtnConnDisConnForApInfoDlg) ;
				connToggle.setVisibility(ap.excluded?TextView.GONE:TextView.VISIBLE);
				okButton = (Button) dialog.findViewById(ResourceIds.btnOkForApInfoDlg);
				okButton.setOnClickListener(new DismissOnClickListener(this));
				String dialogTitle;
				int groupLength = ap.group.size();
				if(groupLength == 1)
				{
					dialogTitle = ap.ssid;
				}
				else
				{
					// For a group of 3 and ssid Lab the title is 3 SSIDs for Lab.
					dialogTitle = groupLength+" SSIDs for "+ap.ssid;
				}
				dialog.setTitle(dialogTitle);
				if(ap.group.size() > 1 && !ap.excluded)
				{
					((TextView)dialog.findViewById(ResourceIds.APInfoValue)).setVisibility(TextView.GONE);
					RadioGroup radioGroup = (RadioGroup) dialog.findViewById(ResourceIds.radioGroupForApInfo);
					radioGroup.setOnCheckedChangeListener(new ApRadioCheckListener(this, ap));
					radioGroup.setVisibility(RadioGroup.VISIBLE);
					int idTracker=0;
					// This is the same filterAPs call as in getSelectedAp, so both see the same
					// list; button ids run 5000, 5001 and so on in that order.
					ArrayList<WifiAp> group = activity.wifiData.settings.filterAPs(ap.group, false);
					for(WifiAp singleAp : group) {
						String apInfo = WiFiViewDialog.buildSingleApHtml(singleAp);
						RadioButton radioButton = new RadioButton(activity.getBaseContext());
						radioButton.setId(idTracker+5000);
						radioButton.setTextSize(14);
						radioButton.setText(MiscUtils.fromHtml(apInfo));
						radioGroup.addView(radioButton);
						// Mapped before it is checked: the check listener looks the AP up to set the toggle.
						apByButtonId.put(radioButton.getId(),singleAp);
						if(WiFiViewDialog.isCurrentConnection(singleAp))
						{
							radioButton.setChecked(true);
						}
						idTracker++;
					}
				}
				else
				{
					String apInfo;
					if (ap.excluded)
					{
						apInfo = WiFiViewDialog.getDetailHtml(ap);
					}
					else
					{
						apInfo = WiFiViewDialog.getRangeHtml(ap);

						boolean isConnected = WiFiViewDialog.isCurrentConnection(ap);
						connToggle.setChecked(isConnected);
					}
					((TextView)dialog.findViewById(ResourceIds.APInfoValue)).setText(MiscUtils.fromHtml(apInfo));
				}
				// Excluded APs keep the toggle hidden and leave the btn_showAPHeatmap button
				// without a listener.
				if (!ap.excluded)
				{
					connToggle.setOnClickListener(new ApConnectClickListener(this, ap));
					Button btnShowApHeatmap = (Button) dialog.findViewById(ResourceIds.btn_showAPHeatmap);
					btnShowApHeatmap.setOnClickListener(new ApForgetClickListener(this, ap));
				}
				dialog.show();
			} 
			catch (Exception ignore)
			{

			}
		}
		
		// Runs even when building the dialog threw, since the catch above swallows it, and also
		// when no dialog was shown because the marker had moved.
		apMarker.moved=false;
		
	}

	
}
