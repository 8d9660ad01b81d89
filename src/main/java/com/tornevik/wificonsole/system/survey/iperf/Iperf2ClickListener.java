package com.tornevik.wificonsole.system.survey.iperf;

import android.view.View;

/**
 * Listener for iPerf2 version radio button.
 * When selected, adjusts the default port to 5001.
 */
class Iperf2ClickListener implements View.OnClickListener{
	
	final IPerfSettingsDialog iperfSettingsDialog;
	
	Iperf2ClickListener(IPerfSettingsDialog dialog){
		iperfSettingsDialog = dialog;
	}
	@Override
	public void onClick(View v) {
		try{
			// Also hides the reverse checkbox. The config changes only when settings are saved.
			iperfSettingsDialog.selectIperf2Port();
		}catch(Exception ex){}
	}
      
}
