/*
 * Applies the value typed in the scale dialog. Remote projects are refused. Other input is
 * converted to meters per 100 pixels, multiplied by the picked-point factor when two-point picking
 * is active, and handed to the scale bar.
 */
package com.tornevik.wificonsole.scalebar;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;

//listener for clicking "Submit Scale" in the dialog
class SubmitScaleListener implements View.OnClickListener {
	final ScaleDialog dialog;
	private final EditText scaleInput;
	
	SubmitScaleListener(ScaleDialog dialog, EditText scaleInput){
		this.dialog = dialog;
		this.scaleInput = scaleInput;
	}
	
	@Override
	public void onClick(View arg0) {
		try{
			// Remote projects keep their scale, and the dialog is hidden before the warning
			// appears.
			if (dialog.activity.wifiData.isRemoteProject()){				
				dialog.scaleBar.scaleDialog.hide();
				new RemoteScaleWarningDialog(this, dialog.activity, "Change Scale", "Changing scale is disallowed for remote projects.").show();
				return;
			}
			// parseScaleInput converts feet to meters and returns -1 for text that is not a
			// number; for example, 10 feet gives about 3.05.
			float scaleFactor = dialog.scaleBar.parseScaleInput(scaleInput.getText().toString());
			if (dialog.scaleBar.isPositive(scaleFactor)) {
				dialog.scaleBar.scaleDialog.hide();
				if (dialog.scaleBar.pointsOverlay!=null && dialog.scaleBar.pointsOverlay.isActive()) {
					scaleFactor*=dialog.scaleBar.pointsOverlay.getPixelScaleFactor();//get factor
					// Picking ends once the factor has been applied, which also clears the points.
					dialog.scaleBar.pointsOverlay.setMode(0);
				}
				dialog.scaleBar.setMeterPer100Pixel(scaleFactor);
				Toast.makeText(MainScreenActivity.appContext, "Successfully set the floor map scale (meter per 100 pixels) to " + scaleFactor, Toast.LENGTH_LONG).show();
				return;
			}			
			Toast.makeText(MainScreenActivity.appContext, "Invalid input. Please enter a positive number.", Toast.LENGTH_LONG).show();
			return;
		}catch(NumberFormatException e){
		}
		Toast.makeText(MainScreenActivity.appContext, "Invalid floor map scale value!", Toast.LENGTH_LONG).show();
	}
}
