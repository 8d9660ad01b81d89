package com.tornevik.wificonsole.system;

import android.view.View;

class UploadAllClickListener implements View.OnClickListener {
	 
	final DeploymentInfoDialog owner;
	
	UploadAllClickListener(DeploymentInfoDialog deploymentInfoDialog) {
		this.owner = deploymentInfoDialog;
	}

	public void onClick(View v)
	{
		try
		{ 			 
			// The dialog closes before the upload starts; errors are dropped.
			owner.dialog.dismiss();
			owner.uploadSelected();
		}
		catch(Exception e)
		{ 		
		}
	}

}
