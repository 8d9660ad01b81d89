/*
 * Calls the settings dialog's save when the save button is clicked. save reports sync errors
 * itself, and anything else thrown is swallowed here.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.view.View;

class SaveClickListener implements 	View.OnClickListener{
		
		final IPerfSettingsDialog iperfSettingsDialog;
		
		SaveClickListener(IPerfSettingsDialog dialog){
			iperfSettingsDialog = dialog;
		}
		@Override
		public void onClick(View v) {
			try{
		
			iperfSettingsDialog.save();
			} catch(Exception ex){
			}	     						
		}
}
