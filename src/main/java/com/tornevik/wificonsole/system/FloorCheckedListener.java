/*
 * Enables the remove button only while the checked floor has local survey files, keeping it in
 * step with the radio selection.
 */
package com.tornevik.wificonsole.system;

import android.widget.RadioGroup;

import com.tornevik.wificonsole.library.ResourceIds;

class FloorCheckedListener implements RadioGroup.OnCheckedChangeListener {
	 
	final DeploymentInfoDialog owner;
	
	FloorCheckedListener(DeploymentInfoDialog deploymentInfoDialog) {
		this.owner = deploymentInfoDialog;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		// find which radio button is selected
		RadioGroup floorGroup=(RadioGroup) owner.dialog.findViewById(ResourceIds.radioGroupForDeploymentInfo);
		// Radio ids are 7000 plus the floor index; with nothing checked the id is -1, which
		// matches no floor and disables the button.
		int selectedId = floorGroup.getCheckedRadioButtonId() - 7000;		            
		owner.removeButton.setEnabled(owner.isFloorSurveyed(selectedId));	            
 	}

}
