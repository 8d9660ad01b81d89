package com.tornevik.wificonsole.system;

import android.view.View;
import android.widget.RadioGroup;

import com.tornevik.wificonsole.library.ResourceIds;

class OkClickListener implements View.OnClickListener {

	final DeploymentInfoDialog owner;
	
	OkClickListener(DeploymentInfoDialog deploymentInfo) {
		this.owner = deploymentInfo;
	}

	public void onClick(View v) {
		  
		try
		{ 
			
			RadioGroup floorGroup=(RadioGroup) owner.dialog.findViewById(ResourceIds.radioGroupForDeploymentInfo);
			
			// The checked id minus 7000 is the floor index. The dialog closes before the floor is
			// selected, and exceptions are dropped without any message.
			int selectedIndex = floorGroup.getCheckedRadioButtonId() - 7000;
	        owner.dialog.dismiss();
			owner.selectFloor(selectedIndex);
		}
		catch(Exception e)
		{ 		
		}
	}

}
