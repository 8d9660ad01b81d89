/*
 * Click handler for an AP info dialog's connect control, bound to one AP. With no AP it just
 * closes the dialog. Otherwise it asks the dialog for the selected AP and toggles that network
 * through the report manager. All exceptions are swallowed.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;

import com.tornevik.wificonsole.system.scan.WifiAp;

class ApConnectClickListener implements View.OnClickListener
{
	final ApInfoDialog infoDialog;
	private final WifiAp ap;
	
	ApConnectClickListener(ApInfoDialog infoDialog, WifiAp ap){
		this.infoDialog = infoDialog;
		this.ap = ap;
	}
	
	@Override
	public void onClick(View v) {
		try{
			if(ap == null){
				infoDialog.dialog.dismiss();
				return;
			}
			
			WifiAp selectedAp = infoDialog.getSelectedAp(infoDialog.dialog, this.ap);
			if(selectedAp != null)
				infoDialog.activity.reportManager.toggleNetwork(v, selectedAp);
		}catch(Exception ex0)	{}
	}
}
