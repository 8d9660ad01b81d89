/*
 * Retrieves a survey by one-click code. A local CSV is loaded directly; otherwise the code is
 * fetched over FTP, first as a CSV and, failing that, as a zip. On the zip path, FloorMapTask
 * downloads each missing map once the survey has loaded. Meanwhile DownloadProgressTask polls the
 * shared downloading flag and statusText to update the dialog, and finally shows the floor list.
 * Every file lands in MainScreenActivity.csvFolderPath, and map paths are checked to stay inside
 * that folder.
 */
package com.tornevik.wificonsole.system.download;

import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.DeploymentInfoDialog;
import com.tornevik.wificonsole.system.survey.SurveyFetcher;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.FtpTransfer;
import com.tornevik.wificonsole.util.IdleTimer;
import com.tornevik.wificonsole.util.MessageDialog;
import com.tornevik.wificonsole.util.ProgressManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Downloads a survey and its floor maps from FTP.
 */
public class MapDownloader extends DownloadBase {
	/**
	 * Set to true before the floor-map timers start and to false when downloadFloorMaps finishes;
	 * DownloadProgressTask waits on it.
	 */
	boolean downloading = false;
	/**
	 * Latest per-file status, written by downloadFloorMaps and shown by DownloadProgressTask. It
	 * stays null until the first map.
	 */
	String statusText;

	/**
	 * The dialog is prefilled with the last code used, and confirming it calls
	 * downloadSurveyByCode.
	 */
	public void promptOneClickCode() {
		String oneClickCode = ConfigDatabase.getInstance().getLastOneClickCode();
		
		new OneClickCodeDialog(this, activity, "Enter One-Click Code:", oneClickCode).show();
	}
	
	public MapDownloader(MainScreenActivity context) {
		super(context);
	}
	
	/**
	 * Builds the floor view from the data store. With exactly one floor it loads that floor
	 * straight away rather than leaving the choice open.
	 */
	final void showFloorList() {
		int nFloors = activity.wifiData.getDataStore().getFloorMap().size() ;
		Log.d("loadFloorByFileName", "step 4f showing floorlist");
		DeploymentInfoDialog surveyInfoDialog = activity.wifiData.getDataStore().createFloorView();
		Log.d("loadFloorByFileName", "step 4f showed floorlist");
		if (nFloors == 1) {			
			Log.d("loadFloorByFileName", "step 4g start closeViewAndLoadFirstFloor");
			surveyInfoDialog.reloadFirstFloor();			
			Log.d("loadFloorByFileName", "step 4h finished closeViewAndLoadFirstFloor");
		}		
	}

	private void waitForProgress(final ProgressManager progressDialog) {
		IdleTimer progressTask = new DownloadProgressTask(this, progressDialog);
		// 60 * 60 * 1000 = 3,600,000, which is one hour when read as milliseconds.
		progressTask.setTimeout(60 * 60 * 1000L);
		progressTask.restart();
	}

	/**
	 * Downloads the survey CSV for the one-click code. If it is not found,
	 * downloads the zipped survey instead and then its floor maps.
	 */
    final void doDownload(String oneClickCode) {
    	try {
        	Log.d("doDownload", " doing doDownload at " + new Date());
	    	// Lifts StrictMode's thread checks so the FTP network calls can run on this thread,
	    	// which is the thread that posted DownloadRunnable.
	    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    	StrictMode.setThreadPolicy(policy);

	    	FtpTransfer ftp = new FtpTransfer();

	    	String csvFileName = oneClickCode + ".csv";
	    	boolean success = tryDownload(ftp, csvFileName);

	    	if (success) {
				ftp.disconnect();
				// The CSV was saved under its remote name in the CSV folder, so it is loaded from
				// there.
				retrieveSurveyFile(MainScreenActivity.csvFolderPath + "/" + csvFileName);
				return;
			}
			downloadAndExtractMaps(ftp, csvFileName, oneClickCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after the zip path or an exception, but not after a successful CSV download,
		// which returns early.
		Log.d("doDownload", " completed doDownload at " + new Date());
	}

	private void downloadAndExtractMaps(FtpTransfer ftp, String csvFileName, String oneClickCode) {
		String zipFileName = oneClickCode + ".zip";
		boolean success = tryDownload(ftp, zipFileName);
		if (success) {
			// Unpacks into the CSV folder, so the survey CSV named after the code must be among
			// the extracted files for the load below.
			boolean unzipSuccess = FtpTransfer.unzip(MainScreenActivity.csvFolderPath + "/" + zipFileName,
					MainScreenActivity.csvFolderPath);
			if (unzipSuccess) {
				SurveyFetcher fetcher = new SurveyFetcher(activity);
				try {
					fetcher.load(MainScreenActivity.csvFolderPath + "/" + csvFileName);
				}
				catch (Exception e) {
					Log.d("download", "Error in retrieve " + e.getMessage());
					// FloorMapTask.shouldTick returns false while the fetcher is not loaded.
					fetcher.setLoaded(false);
				}

				final ProgressManager progressDialog = new ProgressManager(activity, "Downloading floor maps ...");
				// Set before either timer starts, so DownloadProgressTask cannot finish before the
				// maps are fetched.
				downloading = true;
				progressDialog.showMessage();
				IdleTimer floorMapTask = new FloorMapTask(this, oneClickCode, ftp, fetcher);
				floorMapTask.setTimeout(2 * 60 * 1000L);
				floorMapTask.restart();
				waitForProgress(progressDialog);
			}
		}
		else {
			try {
				ftp.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			(new MessageDialog(activity, "Failed to download with " + oneClickCode)).show();
		}
	}

	boolean downloadFloorMaps(String oneClickCode, FtpTransfer ftp) {
    	// Map names come from the loaded survey's data store, so this must run after the survey
    	// CSV has been loaded.
    	ArrayList<String> fileList = activity.wifiData.getDataStore().getFloorNames();
    	int nRemaining = fileList.size();
		boolean success = true;
    	for (String file : fileList) {
			nRemaining--;
			// With three maps, the first status reads "a.png ... ( 2 map files remaining. )",
			// because the count drops before it is shown.
			statusText = file + " ... ( " + nRemaining + " map files remaining. )" ;
    		try {
    			File fileObj = new File(MainScreenActivity.csvFolderPath + "/" + file);
				String zipFileName = buildZipName(oneClickCode, file);
				// Both the map and its zip must resolve inside the CSV folder. A name like
				// ../x.png resolves outside, is skipped and marks the result false.
				if (!isInCsvFolder(fileObj)
						|| !isInCsvFolder(new File(MainScreenActivity.csvFolderPath + "/" + zipFileName))) {
					Log.d("download floor map error", "+mapFileName-" + file + " is outside the map folder");
					success = false;
					continue;
				}
    			Log.d("download floor map", fileObj.getAbsolutePath() + "  exists=" +  fileObj.exists() ); 
    			// Maps already on disk are not fetched again.
    			if (!fileObj.exists()) {
    				Log.d("download floor map", fileObj.getAbsolutePath() + " started at=" +  new Date());    				
    				// Each map gets its own FTP connection, which is closed right after its
    				// download.
    				FtpTransfer oneftp = new FtpTransfer();
	    			// success is overwritten for each file, so the returned value reflects the
	    			// last map that was attempted or rejected.
	    			success = tryDownload(oneftp, zipFileName );
	    			oneftp.disconnect();
	    			if (success) {
	    				 success = FtpTransfer.unzip(MainScreenActivity.csvFolderPath + "/" + zipFileName, 
	    						 MainScreenActivity.csvFolderPath);
	    			}	    			
    				Log.d("download floor map", fileObj.getAbsolutePath() + " finished at=" +  new Date());    				
    			} 
    			
    		} catch (Exception e) {
    			Log.d("download floor map error", "+mapFileName-" + e.getMessage()); 
    		}
    	}
		// This releases DownloadProgressTask, which then advances the dialog and shows the floor
		// list.
		downloading = false;
		return success;
	}

	public void downloadWithProgress(String floorName) {
		// The Handler posts to the calling thread's looper, so the download later runs on that
		// same thread.
		Handler handler = new Handler();
    	// wait 0.1 seconds and let the main thread update old progress bar message
    	final ProgressManager progressDialog = new ProgressManager(activity, "Downloading ...");
    	
    	Log.d("doDownloadByHandler", " showing ProgressBarDlg at " + new Date());
    	progressDialog.showMessage();
    	DownloadRunnable runnable = new DownloadRunnable(this, floorName, progressDialog);
		handler.postDelayed(runnable, 100);
	}

	/**
	 * Deletes each floor-map file of the current survey that lies inside the CSV folder. Names
	 * resolving outside it and missing files are skipped, and per-file errors are only logged.
	 */
	public void deleteFloorMaps(String file) {
    	ArrayList<String> fileList = activity.wifiData.getDataStore().getFloorNames();
    	for (String map : fileList) {
        	try {
        		File fileObj = new File(MainScreenActivity.csvFolderPath + "/" + map);
        		if (!isInCsvFolder(fileObj)) {
        			Log.d("delete floor map error", "+mapFileName-" + map + " is outside the map folder");
        			continue;
        		}
        		Log.d("deleting floor map", fileObj.getAbsolutePath() + "  exists=" +  fileObj.exists()); 
        		if (fileObj.exists()) {
        			boolean deleted = fileObj.delete();
        			Log.d("floor map file ", fileObj.getAbsolutePath() + "  delected =" +  ( deleted ? "successfully" : "unsuccessfully" ) );     			
        		} 
        		
        	} catch (Exception e) {
        		Log.d("delete floor map error", "+mapFileName-" + e.getMessage()); 
        	}	    		
		}
	}

	public void downloadSurveyByCode(String oneClickCode) {
		// The code is stored before the download, so the next prompt is prefilled with it even if
		// the download fails.
		ConfigDatabase.getInstance().setLastOneClickCode(oneClickCode);

		String filename = MainScreenActivity.csvFolderPath + "/" + oneClickCode + ".csv";
		File file = new File(filename);
		// A CSV already in the folder is loaded with no network access.
		if (file.exists()) {
			retrieveSurveyFile(filename);
		} else {
			downloadWithProgress(oneClickCode);
		}
	}

	/**
	 * Loads the survey from a local file and schedules LoadFloorTask to show the floors; load
	 * errors are only logged.
	 */
	public void retrieveSurveyFile(final String fileName) {
		SurveyFetcher surveyFetcher = new SurveyFetcher(activity);
		try {
			surveyFetcher.load(fileName);
		}
		catch (Exception e) {
			Log.d("download", "error in retrieve " + e.getMessage());
			surveyFetcher.setLoaded(false);
		}
		// Started even when load threw; LoadFloorTask.shouldTick returns false while the fetcher is
		// not loaded.
		IdleTimer loadFloorTask = new LoadFloorTask(this, surveyFetcher, fileName);
		loadFloorTask.setTimeout(2 * 60 * 1000L);
		loadFloorTask.restart();
	}

	private boolean tryDownload(FtpTransfer ftp, String fileName) {
		// Searches the FTP root and then the in/ folder; the archive/ folder is not included.
		return tryDownloadFromFolders(ftp, fileName, false);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. Appending a separator stops a sibling such
	 * as csv2 from passing the check for folder csv.
	 */
	private static boolean isInCsvFolder(File fileObj) throws IOException {
		String base = new File(MainScreenActivity.csvFolderPath + "/").getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return fileObj.getCanonicalPath().startsWith(prefix);
	}

	private boolean tryDownloadFromFolders(FtpTransfer ftp, String fileName, boolean searchContentFolder) {
		try {
			// The file is written to the CSV folder under its remote name; each attempt changes
			// only the remote folder.
			boolean success = ftp.downloadFile(MainScreenActivity.csvFolderPath + "/" + fileName, fileName, "");
			if (!success) {
				success = ftp.downloadFile(MainScreenActivity.csvFolderPath + "/" + fileName, fileName, "in" + "/");
				if (searchContentFolder && !success) {
					success = ftp.downloadFile(MainScreenActivity.csvFolderPath + "/" + fileName, fileName, "archive" + "/");
				}
			}
			return success;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
