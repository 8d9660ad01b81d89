/*
 * When the checked radio in an AP info dialog changes, looks up the selected AP for the bound AP.
 * It then sets the connect toggle to whether that AP is the current connection. A null selection
 * leaves the toggle alone, and exceptions are ignored.
 */
package com.tornevik.wificonsole.dialogs;

import android.widget.RadioGroup;

import com.tornevik.wificonsole.system.scan.WifiAp;

class ApRadioCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final ApInfoDialog infoDialog;
	private final WifiAp ap;
	
	ApRadioCheckListener(ApInfoDialog infoDialog, WifiAp ap){
		this.infoDialog = infoDialog;
		this.ap = ap;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
		try{
			WifiAp selectedAp = infoDialog.getSelectedAp(infoDialog.dialog, ap);
			if(selectedAp != null)
				infoDialog.connToggle.setChecked(WiFiViewDialog.isCurrentConnection(selectedAp));
		}catch(Exception ex){}
	}
}
