package com.tornevik.wificonsole.system.survey.iperf;

import android.view.View;

/**
 * Listener for iPerf3 version radio button.
 * When selected, adjusts the default port to 5201.
 */
class Iperf3ClickListener implements View.OnClickListener{
	
	final IPerfSettingsDialog iperfSettingsDialog;
	
	Iperf3ClickListener(IPerfSettingsDialog dialog){
		iperfSettingsDialog = dialog;
	}
	@Override
	public void onClick(View v) {
		try{
			// Also shows the reverse checkbox. The config changes only when settings are saved.
			iperfSettingsDialog.selectIperf3Port();
		}catch(Exception ex){}
	}
      
}
