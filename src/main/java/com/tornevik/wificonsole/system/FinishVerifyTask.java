/*
 * Builds a per-floor report on a background thread, in the floor map's insertion order, saying
 * whether local survey files exist and whether the floor's zip file is on the FTP server, and
 * publishes progress as it goes. onPreExecute shows the progress dialog, doInBackground fills the
 * result field, and onPostExecute shows that text in a message dialog.
 */
package com.tornevik.wificonsole.system;

import android.os.AsyncTask;
import android.os.StrictMode;

import com.tornevik.wificonsole.system.download.SurveyUploader;
import com.tornevik.wificonsole.util.FtpTransfer;
import com.tornevik.wificonsole.util.MessageDialog;
import com.tornevik.wificonsole.util.ProgressManager;

/**
 * Checks for every floor of the project whether survey records exist locally and
 * whether they were uploaded to the remote server, then shows a summary.
 */

class FinishVerifyTask extends AsyncTask
{
	final DeploymentInfoDialog owner;  
	private ProgressManager progressDialog;
	private String result;

	public FinishVerifyTask(DeploymentInfoDialog deploymentInfoDialog) 
	{
 
		super();
		
		this.owner = deploymentInfoDialog;

		progressDialog = new ProgressManager(owner.activity, "Finishing the Remote Project");
		result = "";
		
	}


	protected Integer verifyUploads(String... params)
	{
		Integer okCount = 0;		  

		// Permits every operation under StrictMode for the thread running this method, so the FTP
		// calls below are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

 
		FtpTransfer ftpClient = new SurveyUploader(owner.activity).getFtpClient();
		 
		String message = "";
		
		okCount = owner.floors.size();

		for (Object obj : owner.floors.values())
		{
			String site = (String)obj;
    	
			String floorLabel = DeploymentInfoDialog.floorLabel(site);
 
			publishProgress(new String[]{"Checking the status of " + floorLabel + " ..."});

			String zipName = DeploymentInfoDialog.getZipName(site);
			boolean surveyed = DeploymentInfoDialog.hasSurveyFiles(site);
				
        	publishProgress(new String[]{floorLabel + (surveyed ? " exists" : " does not exist" )}); 
			
			// A surveyed, uploaded floor yields "Site:Floor", a tab, "surveyed: yes", a tab,
			// "uploaded: yes" and a newline; a failed FTP check appends "error - " and the
			// exception text instead.
			message += "    " + floorLabel + "\t    surveyed: " +(surveyed ? "yes": "no ")  ;

			message += "\t     uploaded: ";
				
			boolean uploaded = false;

			// Only surveyed floors are checked remotely, and hasSurveyFiles is false for an
			// invalid site, so the null zipName of such a site never reaches the FTP call.
			if (surveyed)
			{
				try
				{
					uploaded = ftpClient.remoteFileExists(zipName);
					message += uploaded ?   "yes":  "no " ;
				}
				catch (Exception e)
				{ 
					message += "error - " + e.getMessage();
				}    	
			}
			else
			{
				message +=  "no ";
			}
			
			publishProgress(new String[]{floorLabel + (uploaded ? " is  ": "is not ")  + "verified to be uploaded."}); 
				
			message += "\n" ;
    	
		}	// end for all floors in a project.
    	
		ftpClient.disconnect();       
 
		result = message;

 		return okCount;
	}
	
	protected void showResult(Integer result)
	{
		progressDialog.advance();

		new MessageDialog(owner.activity, "Finish and Verify the Remote Project", this.result).show();

	}

	protected void showProgress(String... progress)
	{
		progressDialog.setMessage2(progress[0]);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute is given a String[] as its whole varargs array, so params is that String[] and
		// the cast succeeds.
		return verifyUploads((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((Integer)result);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog.showMessage();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// publishProgress is likewise given a String[] directly, so this cast holds; the update
		// runs on the UI thread.
		showProgress((String[])values);
	}

}
