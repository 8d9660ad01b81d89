/*
 * Parses the floor properties fields as floats and writes them into the MapViewport using the
 * pairing the dialog used to fill them, then dismisses the dialog.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.MapViewport;

class FloorPropertiesSaveListener implements View.OnClickListener {
	private final MapViewport floor;
	private final EditText zeroX;
	private final EditText zeroY;
	private final EditText heightZ;
	private final EditText ceilingHeight;
	private final EditText attn;
	private final EditText planScale;
	
	private final Dialog dialog;
	
	FloorPropertiesSaveListener(MapViewport floor,
			EditText zeroX, EditText zeroY, EditText heightZ, EditText ceilingHeight,
			EditText attn, EditText planScale, Dialog dialog) {
		this.floor = floor;
		this.zeroX = zeroX;
		this.zeroY = zeroY;
		this.heightZ = heightZ;
		this.ceilingHeight = ceilingHeight;
		this.attn = attn;
		this.planScale = planScale;
		
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		try {

			// Fields are written one at a time, so a bad entry stops the rest. For example, with
			// origin X "1.5" and origin Y "abc", shiftX becomes 1.5, shiftY and every later value
			// keep their old values, and the toast is shown.
			floor.shiftX = Float.valueOf(zeroX.getText().toString());
			floor.shiftY = Float.valueOf(zeroY.getText().toString());
			
			floor.rotation = Float.valueOf(heightZ.getText().toString());
			floor.tiltAngle = Float.valueOf(ceilingHeight.getText().toString());
			
			floor.metricFactor = Float.valueOf(attn.getText().toString());
			floor.setScale( Float.valueOf(planScale.getText().toString()) );
			
		} catch ( NumberFormatException e) { 
			Toast.makeText(MainScreenActivity.appContext, "Invalid input. Please enter a number.",Toast.LENGTH_LONG).show();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        
    	// The dialog is dismissed after a parse error as well, so the user must reopen it to try
    	// again.
    	dialog.dismiss();
	}

}
