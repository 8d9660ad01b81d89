/*
 * Hands the click to removeSurvey, which deletes the checked floor's survey files and reports the
 * outcome in a message dialog.
 */
package com.tornevik.wificonsole.system;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
	 
	final DeploymentInfoDialog owner;
	
	RemoveClickListener(DeploymentInfoDialog deploymentInfoDialog) {
		this.owner = deploymentInfoDialog;
	}

	public void onClick(View v)
	{ 
		try
		{
			owner.removeSurvey(); 
		}
	   	catch(Exception e)
		{ 		
		}
	}

}
