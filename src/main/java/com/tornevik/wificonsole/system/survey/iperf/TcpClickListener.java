/*
 * When TCP is clicked, shows the window-size label and field and hides the bandwidth ones; errors
 * are swallowed.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.view.View;

class TcpClickListener implements View.OnClickListener{
	
	final IPerfSettingsDialog iperfSettingsDialog;
	TcpClickListener(IPerfSettingsDialog dialog){
		iperfSettingsDialog = dialog;
	}
	@Override
	public void onClick(View v) {
		try{
			iperfSettingsDialog.updateProtocolFields(false);
		}catch(Exception ex){}
	}
      
}
