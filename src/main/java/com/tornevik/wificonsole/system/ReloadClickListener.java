/*
 * Closes the dialog, then deletes every floor's survey files and the project's floor maps and
 * downloads the maps again.
 */
package com.tornevik.wificonsole.system;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	
	final DeploymentInfoDialog owner;
	
	ReloadClickListener(DeploymentInfoDialog deploymentInfoDialog) {
		this.owner = deploymentInfoDialog;
	}

 	public void onClick(View v)
	{ 
	  	try
		{
			owner.dialog.dismiss();
			owner.finishProject();
		}
	  	catch(Exception e)
		{ 		
		}
	}

}
