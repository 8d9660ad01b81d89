/*
 * Closes the settings dialog when its cancel button is clicked, then calls the dialog's onCancel;
 * any exception from either step is swallowed.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.view.View;

class CancelClickListener implements 	View.OnClickListener{
		
	final IPerfSettingsDialog iperfSettingsDialog;
	
	CancelClickListener(IPerfSettingsDialog dialog){
		iperfSettingsDialog = dialog;
	}
		@Override
		public void onClick(View v) {
			try{
			iperfSettingsDialog.dialog.dismiss();
			iperfSettingsDialog.onCancel();
			} catch(Exception ex){}	     						
		}
}
