package com.tornevik.wificonsole.system;

import android.util.Log;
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
			
			// The checked id minus 7000 is the floor index. The dialog closes only after the floor is
			// selected, and stays open if nothing is checked or selection fails.
			int selectedIndex = floorGroup.getCheckedRadioButtonId() - 7000;
			if (selectedIndex < 0) {
				return;
			}
			owner.selectFloor(selectedIndex);
	        owner.dialog.dismiss();
		}
		catch(Exception e)
		{ 		
			Log.e("OkClickListener", "Floor selection failed", e);
		}
	}

}
