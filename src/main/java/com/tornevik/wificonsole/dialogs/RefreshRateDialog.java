/*
 * Lets the user set the auto-survey interval. show() fills the input from the survey tool's
 * current interval and binds the submit and cancel buttons to listeners that call submit() and
 * cancel(). One Dialog is created per instance in the constructor and shared by all three methods.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;

/**
 * Dialog for configuring auto-survey refresh rate
 */
public class RefreshRateDialog {
	private Dialog dialog;
	private MainScreenActivity activity;
	private EditText refreshRateInput;
	
	public RefreshRateDialog(MainScreenActivity activity) {
		this.activity = activity;
		this.dialog = new Dialog(this.activity);
	}
	
	public void submit() {

		try {
			// Entering "30" closes the dialog and sets the interval to 30. "0" or "-5" does
			// nothing, leaving the dialog open with no message. "abc" or an empty field shows the
			// invalid toast.
			int newPeriod = Integer.parseInt(refreshRateInput.getText().toString());
			
			if (newPeriod>0) {
				dialog.dismiss();
				activity.wifiData.surveyTool.setInterval(newPeriod);
	        }
			
		} catch ( NumberFormatException e) { 
			MainScreenActivity.showToast(activity, "Invalid Refresh Rate!", Toast.LENGTH_LONG);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void cancel() {
		dialog.dismiss();
	}
	
	public void show() {
		dialog.setContentView(LayoutResources.wificonsol_config_set_interpolated_refreshrate);
        dialog.setTitle("Set Refresh Rate of Auto Survey (Seconds)");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
    	// The input is bound here, so submit() relies on show() having run first.
    	refreshRateInput = (EditText) dialog.findViewById(ResourceIds.editTextInterpolateRefreshrate);
    	refreshRateInput.setText("" + activity.wifiData.surveyTool.getInterval());
    	
    	Button submitButton = (Button) dialog.findViewById(ResourceIds.btnSubmitInterpolateRefreshrate);
    	submitButton.setOnClickListener(new RefreshRateSubmitListener(this));
       
    	Button cancelButton = (Button) dialog.findViewById(ResourceIds.btnCancelInterpolateRefreshrate);
    	cancelButton.setOnClickListener(new RefreshRateCancelListener(this));

        // The content is fully set up and wired before the dialog is shown.
        if ( ! activity.isFinishing())
        	dialog.show();
	}

}
