/*
 * Closes the deployment dialog, then starts the background check of which floors were surveyed and
 * uploaded, ending in a summary.
 */
package com.tornevik.wificonsole.system;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
    final DeploymentInfoDialog owner;
    
	FinishClickListener(DeploymentInfoDialog deploymentInfoDialog) {
		this.owner = deploymentInfoDialog;
	}

	public void onClick(View v)
	{
		try
		{
			owner.dialog.dismiss();
			owner.uploadAll();		
		}
		catch(Exception e)
		{ 		
		}
	}

}
