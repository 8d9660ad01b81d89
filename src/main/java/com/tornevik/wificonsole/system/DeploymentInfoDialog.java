package com.tornevik.wificonsole.system;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.download.MapDownloader;
import com.tornevik.wificonsole.system.download.SurveyUploader;
import com.tornevik.wificonsole.system.survey.SurveyFetcher;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.MessageDialog;
import com.tornevik.wificonsole.util.MiscUtils;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * This class manage the dialog for displaying the deployment information on the screen,
 * such as number of floors, buttons for conducting the survey on a specific floor,
 * removing survey on a floor, finish the deployment, reload first floor, upload surveys.
 */
@SuppressLint("UseSparseArrays")
public class DeploymentInfoDialog 
{
    /**
     * Keys are Integer floor indexes from 0 to size-1 and values are site strings; callers look up
     * entries with an int, which autoboxes to Integer.
     */
    MainScreenActivity activity;
	LinkedHashMap floors;
	
    Button removeButton;
    Dialog dialog;
    
    /**
     * Static, so the last chosen floor outlives this dialog and is preselected the next time
     * show() builds the buttons.
     */
    static int selectedIndex = 0;
    private RadioGroup floorRadioGroup;
    private Button uploadAllButton;
    private Button finishButton; 
    private Button okButton; 
    private Button reloadButton ;
    
	/**
	 * Constructor
	 */
	public DeploymentInfoDialog(MainScreenActivity activity)
	{
		this.activity = activity;
		floors = new LinkedHashMap(); 
	 
	}
    
	/**
	 * Hide the action buttons for upload all and finish all
	 */
	private void hideActionButtons()
	{   
		uploadAllButton.setVisibility(View.INVISIBLE); 
		finishButton.setVisibility(View.INVISIBLE); 
	}
	
	
	/**
	 * Handle for button click on a specified floor
	 */
	final void selectFloor(int index)
	{
		// An index with no entry gives null and the click does nothing; this covers a negative
		// index from an unchecked group.
		String selectedSite = (String)floors.get(index);
		if (selectedSite != null)
		{
			// With pan enabled the user is asked about saving first, and the survey starts only
			// from that dialog; otherwise it starts at once.
			if (!MapModeState.getInstance().isPanEnabled())
			{
				/* secure current mode */
				MapModeState.getInstance().setZoomEnabled(true);
				selectedIndex = index;
				startSurvey(selectedSite);
			}
			else 
			{
				/* floor is changed, before going into a new mode, let's save changes here. */
				SaveChangesDialog saveDialog = new SaveChangesDialog(
						this,
						activity,
						"Save WiFi Data",
						"You have unsaved changes. Do you want to save it?",
						index,
						selectedSite
						);

				saveDialog.show();
			}	
		}
	}
	
		
	/**
	 * check if survey is conducted on the first floor
	 */
	
	private int removeVisibility()
	{
		// Only floor 0 is checked, and the result is used as a flag by comparing it with VISIBLE.
		return  hasSurveyFiles((String)floors.get(0)) ? View.VISIBLE :  View.INVISIBLE;
	}
	
	/**
	 * Survey data in memory is cleared even when the site is invalid or no file exists; the result
	 * is true only if a zip or csv file existed.
	 */
	private boolean deleteSurvey(int index)
	{
		activity.optionsMenu.applySurveyState(false);	 
 
		
		activity.wifiData.resetAll(); 

		String selectedSite = (String)floors.get(index);
		SiteFloorInfo info = new SiteFloorInfo(selectedSite);
		if (info.isValid())
		{
			String fileName = info.getUniqueKey();
 
			// The path rule "<folder>/<uniqueKey>.zip|.csv" must match hasSurveyFiles and
			// getZipName.
			File zipFile = new File(MainScreenActivity.zipFolderPath + "/" + fileName + ".zip");
			File csvFile = new File(MainScreenActivity.csvFolderPath + "/" + fileName + ".csv");			
			
			boolean zipExist = zipFile.exists();
			boolean csvExist = csvFile.exists();
				
			if (zipExist || csvExist) 
			{
				if (csvExist) csvFile.delete();
				if (zipExist) zipFile.delete();
				MainScreenActivity.showToast(activity, "Survey record for the selected floor was deleted", 20);
				return true;
			} 
			
			MainScreenActivity.showToast(activity, "Survey records for the selected floor is not found", 20);
			 
			
		}	

 		return false;
	}
	

	
	/**
	 * True if either the zip or the csv exists; an invalid site gives false.
	 */
	static boolean hasSurveyFiles(String site)
	{
 		
  
		boolean hasFiles = false;
		SiteFloorInfo info  = new SiteFloorInfo(site);
		if (info.isValid())  
		{
			
			String fileName= info.getUniqueKey();
  
			File zipFile = new File(MainScreenActivity.zipFolderPath + "/" + fileName + ".zip");
			File csvFile = new File(MainScreenActivity.csvFolderPath + "/" + fileName + ".csv");			
			
			boolean zipExist = zipFile.exists();
			boolean csvExist = csvFile.exists();
			 
			hasFiles = csvExist || zipExist;
		}	

 		return hasFiles;
	}

	/**
	 * Gives null for an invalid site.
	 */
	static String getZipName(String site)
	{
 	   
  
		String fileName = null;
    	
		SiteFloorInfo info  = new SiteFloorInfo(site);
		
		if (info.isValid())
		{
			String uniqueKey = info.getUniqueKey();
	 		
		    fileName= uniqueKey + ".zip";
		}	

 		return fileName;
	}
	
	
	/**
	 * Verify in the background whether the survey records of all floors were uploaded and show the result.
	 */
	final void uploadAll()
	{ 
  
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool is named
		// explicitly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			// verifyUploads never reads its params, but the array must be a String[] for the cast
			// in doInBackground.
			new FinishVerifyTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
		}
		else 
		{
			new FinishVerifyTask(this).execute(new String[]{""});
		}
 
 
	}
	
	
	
    /**
     * Gives "site:floor", or "" for an invalid site.
     */
    static String floorLabel(String site)
    {
    	String label = "";
		
    	SiteFloorInfo info = new SiteFloorInfo(site);
		if (info.isValid())
		{
			label = info.getSiteName() + ":" + info.getFloorName();
		}
 
		return label;
    }
    
    
    
    /**
     * Finish the deployment of the current project, delete the survey records of all floors,
     * then delete and redownload all available maps
     */
    
 	
    
	final void finishProject()
	{
 
		 
 
		// Each call also clears survey data and shows a toast for that floor.
		for (int i = 0; i < floors.size(); i ++)
		{
			deleteSurvey(i);
		}
		
		 
 
		String projectName = activity.wifiData.getDataStore().getCurrentFloor().getProject();
 
		// A project with no name falls back to the last one-click code.
		if (projectName == null) projectName = ConfigDatabase.getInstance().getLastOneClickCode();

		 
		MapDownloader mapGetter = new MapDownloader(activity);

 	 	// Maps on disk and in memory are cleared and a reload is flagged before the new download
 	 	// starts.
 	 	mapGetter.deleteFloorMaps(projectName);

		activity.wifiData.removeSurveyViews();
		activity.wifiData.setReloadRequired(true);

		mapGetter.downloadWithProgress(projectName);
		
 
   
		  
 
		
	}
	
	 
	
	/**
	 * start to perform survey on a selected floor
	 */
	
	final SurveyFetcher startSurvey(String selectedSite)
	{
		// The map is reset before the floor is set and its survey is fetched.
		activity.wifiData.resetView();                      
		// A floor of a remote project is surveyed for upload: its survey ends with "Save Survey".
		activity.wifiData.setScanning(activity.wifiData.isRemoteProject());
		activity.wifiData.getDataStore().setFloorFromString(selectedSite);   

		SurveyFetcher fetcher = new SurveyFetcher(activity);
		fetcher.fetch(selectedSite);
		
		return fetcher;
   
	}
	
	 
	/**
	 * upload the survey records of the current project
	 */
	
	 
	final void uploadSelected()
	{
		 
		activity.optionsMenu.applySurveyState(false);

		String projectName = activity.wifiData.getDataStore().getCurrentFloor().getProject();
 
		if (activity.wifiData.isRemoteProject())
		{
 
			new SurveyUploader(activity).uploadAsync(projectName);
		}	
		else
		{
			SurveyUploader uploader = new SurveyUploader(activity);

			uploader.startUpload();
		}
		
		
	}

	/**
	 * Remove the survey on a selected floor
	 */
	
	final void removeSurvey()
	{
		String message = null ;

		try 
		{   
			// radio button ids are the floor index plus 7000
			int selectedId = floorRadioGroup.getCheckedRadioButtonId() - 7000;
			// Any exception here, such as one from a missing button, ends in the error message
			// below.
			String site= "Removing " + ((RadioButton)floorRadioGroup.findViewById(selectedId+7000)).getText();
			if(deleteSurvey(selectedId))
			{
				// After a deletion, Upload is rechecked and the floor is reloaded without its
				// survey.
				removeButton.setEnabled(false);
				uploadAllButton.setEnabled(uploadStatus() == View.VISIBLE);
				selectFloor(selectedId); 
				message = site + " is OK."; 
				
			}
			else
			{
				message = site + " failed."; 
			}
			 
		} 
		catch (Exception e)
		{
			message = "Error in Removing the survey data: " + e.getMessage();
		}
		
		// The dialog is closed on every path before the result is shown.
		dialog.dismiss();
		new MessageDialog(activity, message).show();

	} 
	
	/**
	 * Reload the first floor for the current project
	 */
	public void reloadFirstFloor()
	{
		 
		dialog.dismiss();

		 
		// The Handler binds to the calling thread's Looper; floor 0 reloads 500 ms after the
		// dismiss.
		Handler h = new Handler();
		int delay = 500; //milliseconds

		h.postDelayed(new ReloadFirstFloorTask(this),delay);
		
	}

    /**
     * Replaces the map; call this before show(), which builds the buttons from it.
     */
    public void setFloors(LinkedHashMap floors) 
    {
		this.floors = floors;
    }

    /**
	 *  build the deployment info dialog and show it when requested
	 */
   public void show(boolean atFirstStart, boolean forWifiData)
   {
 
	    
	    // Each call creates a new Dialog and registers it with the activity.
	    dialog = new Dialog(activity);
	    
	    activity.dialogs.add(dialog);
	    
		dialog.setContentView(LayoutResources.wificonsole_deployment_info);
		
		dialog.setCancelable(true);
		
		//Handler for OK button
		okButton = (Button) dialog.findViewById(ResourceIds.btnOkForWiFiDeploymentInfoDlg);

		okButton.setOnClickListener(new OkClickListener(this));
		
		//Handler for Finish button
		finishButton =(Button) dialog.findViewById(ResourceIds.btnFinishForWiFiDeploymentInfoDlg); 
		finishButton.setOnClickListener(new FinishClickListener(this));
		
		//Handler for Upload button
		uploadAllButton=(Button) dialog.findViewById(ResourceIds.btnUploadAllForWiFiDeploymentInfoDlg); 
		
		uploadAllButton.setEnabled(uploadStatus() == View.VISIBLE);
		uploadAllButton.setOnClickListener(new UploadAllClickListener(this));
		
		//handler for Remove Button
		removeButton=(Button) dialog.findViewById( ResourceIds.btnRemoveForWiFiDeploymentInfoDlg); 
		
		removeButton.setEnabled(removeVisibility() == View.VISIBLE);
		removeButton.setOnClickListener(new RemoveClickListener(this));
		

		//handler for ReloadButton
		reloadButton=(Button) dialog.findViewById( ResourceIds.btnReloadForWiFiDeploymentInfoDlg); 
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		
        floorRadioGroup = (RadioGroup) dialog.findViewById(ResourceIds.radioGroupForDeploymentInfo);

		// If floors shrank below the stored index, floor 0 is checked instead.
		boolean validFloorIndex = selectedIndex < floors.size();
		

		for (int i=0; i<floors.size(); i++)
		{
            String site = (String)floors.get(i);
            SiteFloorInfo info = new SiteFloorInfo(site);
			
			if (info.isValid())
			{
				RadioButton floorButton = new RadioButton(activity.getBaseContext());
				// Button id = 7000 + floor index; listeners subtract 7000 to get the index back.
				// Invalid sites get no button, so ids can have gaps.
				floorButton.setId(7000+i);
				floorButton.setTextSize(14);
				floorButton.setText(MiscUtils.fromHtml(info.getSiteName() + "  " + info.getFloorName()));
	 			floorRadioGroup.addView(floorButton);
				
				if(validFloorIndex && i == selectedIndex || !validFloorIndex && i == 0)
					floorButton.setChecked(true);
			}
		}
		
		floorRadioGroup.setOnCheckedChangeListener(new FloorCheckedListener(this));
		// Upload and Finish apply only to remote projects.
		if (!activity.wifiData.isRemoteProject())
		{
			hideActionButtons();
		}	
	 	
		dialog.setTitle("" + floors.size() + " floor(s)");
				    
		 // don't show the deployment info for a single floor unless it is requested for wifi data
	if( (floors.size() >= 2 || forWifiData) && atFirstStart && !activity.isFinishing())
    	   dialog.show();

    }
    
    
   /**
    * check whether any local survey file of the current project exists
    */
    private int uploadStatus()
    { 
 
		 
		// The project of floor 0 decides; any file "<project>-..." with .zip for remote or .csv
		// for local counts, e.g. "P-2.zip" for project "P".
		String site = (String)floors.get(0);

		SiteFloorInfo info = new SiteFloorInfo(site);
			
		if (info.isValid())
		{
			String project = info.getProject() ;
 
			String fileExt  = activity.wifiData.isRemoteProject() ? ".zip" : ".csv";
 
			String localPath =  activity.wifiData.isRemoteProject() ?
              		MainScreenActivity.zipFolderPath : MainScreenActivity.csvFolderPath;

	 		File path = new File(localPath);
	  
			if ( path.isDirectory() )
			{
				for (File file : path.listFiles())
				{
		    		if (file.isFile() ) // skip directories
					{
						String fn = file.getName();
		    		    
						if (fn != null && fn.startsWith( project + "-") && fn.endsWith( fileExt ) )
						{
			            	   return View.VISIBLE;
						}
		    	    }
	    	    } 
	    	}
		}
 		
		return View.INVISIBLE;
	}
    
    
   	boolean isFloorSurveyed(int floorIndex)
   	{ 
   		String floor = (String)floors.get(floorIndex);
 
		// A ':' after the first character is required before the files are checked.
		if ( floor != null && floor.lastIndexOf(":") > 0 )
		{
	  		return hasSurveyFiles(floor);
		}
 
		
		return false;
	}
}
