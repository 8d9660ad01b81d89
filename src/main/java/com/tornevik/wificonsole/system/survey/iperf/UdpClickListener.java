/*
 * When UDP is clicked, hides the window-size controls and shows the bandwidth label and field; any
 * exception is swallowed.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.view.View;

class UdpClickListener implements View.OnClickListener{
	
	final IPerfSettingsDialog iperfSettingsDialog;
	
	UdpClickListener(IPerfSettingsDialog dialog){
		this.iperfSettingsDialog = dialog;
	}
	@Override
	public void onClick(View v) {
		try{
			iperfSettingsDialog.updateProtocolFields(true);
		} catch (Exception ex) {}
	}	  
}
