/*
 * Shows the floor properties dialog for the main view's MapViewport and fills six numeric fields
 * from it. The submit button gets a FloorPropertiesSaveListener that parses the fields back into
 * that same viewport object.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.MapViewport;

public class FloorPropertiesDialog {
	
	private MainScreenActivity activity;
	
	public FloorPropertiesDialog(MainScreenActivity activity) {
		this.activity = activity;
	}
	
	public void show() {
		
		// The save listener receives this same reference, so submitting edits the main view's
		// viewport directly.
		MapViewport  floor = activity.mainView.viewport;
		
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(LayoutResources.wificonsole_floor_properties);
        dialog.setTitle("Floor Properties");
        dialog.setCancelable(true);
        
    	
        if ( ! activity.isFinishing())
        	dialog.show();
    	
        EditText zeroX = (EditText) dialog.findViewById(ResourceIds.editTextFloorOriginX);
        EditText zeroY = (EditText) dialog.findViewById(ResourceIds.editTextFloorOriginY);
        EditText heightZ = (EditText) dialog.findViewById(ResourceIds.editTextFloorHeightZ);
        EditText ceilingHeight = (EditText) dialog.findViewById(ResourceIds.editTextCeilingHeight);
        EditText attn = (EditText) dialog.findViewById(ResourceIds.editTextFloorAttenuation);
        EditText planScale = (EditText) dialog.findViewById(ResourceIds.editTextFloorPlanScale);
        
        // Field-to-property pairing: the origin X and Y fields show shiftX and shiftY, the height
        // field shows rotation, the ceiling field shows tiltAngle, the attenuation field shows
        // metricFactor and the scale field shows getScale(). FloorPropertiesSaveListener must
        // write them back in the same pairing.
        zeroX.setText(String.valueOf(floor.shiftX));
        zeroY.setText(String.valueOf(floor.shiftY)); 
        heightZ.setText(String.valueOf(floor.rotation)); 
        ceilingHeight.setText(String.valueOf(floor.tiltAngle));                
        attn.setText(String.valueOf(floor.metricFactor));
        planScale.setText(String.valueOf(floor.getScale()));     
        
        // DO SUBMIT
        Button submit = (Button) dialog.findViewById(ResourceIds.btnSubmitFloorProperties);
        submit.setOnClickListener(new FloorPropertiesSaveListener(floor, zeroX, zeroY, heightZ, ceilingHeight, attn, planScale, dialog));
	}

}
