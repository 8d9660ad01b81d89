/*
 * Closes the deployment dialog and uploads the project's surveys: asynchronously by project name
 * for a remote project, otherwise through startUpload.
 */
package com.tornevik.wificonsole.system;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class UploadAllClickListener implements View.OnClickListener {
	 
	final DeploymentInfoDialog owner;
	
	UploadAllClickListener(DeploymentInfoDialog deploymentInfoDialog) {
		this.owner = deploymentInfoDialog;
	}

	public void onClick(View v)
	{
		try
		{ 			 
			// The dialog closes before the upload starts; errors are shown to the user.
			owner.dialog.dismiss();
			owner.uploadSelected();
		}
		catch(Exception e)
		{ 		
			// The failure is logged with its stack trace and also shown in a long toast.
			Log.e("UploadAllClickListener", "Upload of selected items failed", e);
			Toast.makeText(v.getContext(), "Upload failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
