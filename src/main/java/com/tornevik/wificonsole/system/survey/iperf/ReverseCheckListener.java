/*
 * Click listener on the reverse-mode checkbox; the checkbox state is read directly when the
 * settings are saved.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.view.View;

class ReverseCheckListener implements View.OnClickListener {
	
	final IPerfSettingsDialog iperfSettingsDialog;
	ReverseCheckListener(IPerfSettingsDialog dialog){
		iperfSettingsDialog = dialog;
	}
	
	@Override
	public void onClick(View v) {		
	}
}
