/*
 * Click handler bound to one AP. When the AP is set, it closes the info dialog and then passes the
 * AP to the heatmap view's setFloor. A null AP does nothing, and exceptions are swallowed.
 */
package com.tornevik.wificonsole.dialogs;

import android.view.View;

import com.tornevik.wificonsole.system.scan.WifiAp;

class ApForgetClickListener implements View.OnClickListener
{
	final ApInfoDialog infoDialog;
	private final WifiAp ap;
	
	ApForgetClickListener(ApInfoDialog infoDialog, WifiAp ap){
		this.infoDialog = infoDialog;
		this.ap = ap;
	}
	
	@Override
	public void onClick(View v) {
		try{
			if(ap == null)
				return;
			
			infoDialog.dialog.dismiss();
			infoDialog.activity.wifiData.heatmapView.setFloor(ap);
		}catch(Exception ex0)	{}
	}

}
