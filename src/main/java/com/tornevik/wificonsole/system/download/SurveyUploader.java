/*
 * Packages the current survey and sends it to the FTP server, either through one-click code
 * dialogs or directly for a remote project. saveAndUpload writes the survey CSV, zips it with its
 * images when needed, uploads it and reports the result in a dialog. uploadToCloud builds one zip
 * holding a deployment CSV plus each floor's survey CSV and images. Remote projects upload into
 * in/<network>-<rssi>, taken from the floor entry under key 0. saveAndUpload and uploadToCloud
 * confirm an upload by asking the server whether the file exists.
 */
package com.tornevik.wificonsole.system.download;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.ServerConfig;
import com.tornevik.wificonsole.system.SiteFloorInfo;
import com.tornevik.wificonsole.system.survey.CsvSurveySaver;
import com.tornevik.wificonsole.system.survey.DeploymentCsvExporter;
import com.tornevik.wificonsole.system.survey.SurveyConfigDialog;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.FileHelper;
import com.tornevik.wificonsole.util.FtpTransfer;
import com.tornevik.wificonsole.util.MiscUtils;
import com.tornevik.wificonsole.util.ProgressManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public class SurveyUploader extends DownloadBase {

	/**
	 * Used only as a log tag.
	 */
	private static String remoteProjectName = "RemoteProject";

	public SurveyUploader(MainScreenActivity context) {
		super(context);
	}

	/**
	 * Uploads the file into the project folder; returns null on success,
	 * otherwise a failure message.
	 */
	String uploadToProjectFolder(File file) {
		String error = null;
		try {
			String projectFolder = getProjectFolder();
			// With project folder Site-5 the file goes to in/Site-5; an empty folder name falls
			// back to in.
			String remoteFolder = projectFolder != null && projectFolder.length() > 0
					? "in" + "/" + projectFolder : "in";
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
			// Only a false return marks failure here; the server is not asked whether the file
			// exists.
			if (!new FtpTransfer(remoteFolder).uploadFile(file.getAbsolutePath(), file.getName(), ""))
				error = "unsuccessful";
		} catch (Exception e) {
			e.printStackTrace();
			error = "unsuccessful. Internet connection or FTP may be off.";
		}
		return error;
	}

	public void uploadAsync(final String csvFileName) {
		// executeOnExecutor exists from API 11, and the thread pool keeps this upload from
		// queueing behind other AsyncTasks on the default serial executor.
		if (Build.VERSION.SDK_INT >= 11)
			new UploadAllTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{csvFileName});
		else
			new UploadAllTask(this).execute(new String[]{csvFileName});
	}

    /**
     * Returns false only when a remote project's current floor has no project code. In every other
     * case it returns true before any upload has finished.
     */
    public boolean uploadSurvey() {
		boolean hasUpload = true;
		if (activity.wifiData.isRemoteProject()) {
    		String filename = activity.wifiData.getDataStore().getCurrentFloor().getProject();
    		if (filename == null) {
				MainScreenActivity.showToast(activity, "Upload failed due to incorrect deployment information.", Toast.LENGTH_LONG);
				hasUpload = false;
			}
			else
    			uploadInBackground(activity.wifiData.getDataStore().getCurrentFloor().getUniqueKey());
    	}
    	else {
			String oneClickCode = getActiveCode();
			// For non-remote surveys the prompt is prefilled with the floor's project code or a
			// fresh six-character random one.
			new OneClickCodeAction(this, activity, "Enter One-Click Code:", oneClickCode).show();
		}
		return hasUpload;
    }

	public void startUpload() {
		// In outdoor mode the survey is stopped when a map is loaded, and the outdoor map is
		// paused before uploading.
		boolean outdoor = SurveyConfigDialog.getInstance().isOutdoorSelected();
		if (outdoor) {
			boolean hasMap = MapModeState.getInstance().isLoaded();
			if (hasMap)
				activity.wifiData.stopSurvey();
			OutdoorSurveyFragment.getInstance().pauseMap();
		}

		if (activity.wifiData.isRemoteProject()) {
			String actualName = getActiveCode();
			// Remote projects skip the prompt and use the upper-cased project code, or a random
			// code when the floor has none.
			uploadAsync(actualName.toUpperCase());
		} else {
			promptForCode();
		}
	}

	/**
	 * Builds and uploads one zip named after the code and returns a status message. The code is
	 * stored as the last one-click code only after the server confirms the file exists.
	 */
	final String uploadToCloud(final String oneClickCode) {
		String cloudMessage;
		String indoorFileName = FileHelper.withCsvExtension(oneClickCode);
		Log.d(remoteProjectName, "makeZipUploadToFtpAllFloors: save to " + indoorFileName);
		new DeploymentCsvExporter(this.activity).saveToFile(indoorFileName, true);
		String zipFileName = FileHelper.withZipExtension(oneClickCode);
		String zipFullPath = MainScreenActivity.csvFolderPath + "/" + zipFileName;
		ArrayList fileToZip = new ArrayList();
		fileToZip.add( new File(MainScreenActivity.csvFolderPath + "/" + indoorFileName) ) ;
		Collection<String> floorFileNames = (Collection<String>) activity.wifiData.getDataStore().getFloorMap().values();
		for (String floorFileName : floorFileNames) {
			// Each floor-map value is parsed into floor info stamped with the code, and its unique
			// key names the survey CSV whose images are also collected.
			SiteFloorInfo floorInfo = new SiteFloorInfo(floorFileName); 
			floorInfo.setProject(oneClickCode);
			String surveyFileName = floorInfo.getUniqueKey() + ".csv";
			ArrayList fileItems = collectSurveyFiles(surveyFileName);
			fileToZip.addAll( fileItems );
		}
		// This zip is written into the CSV folder, whereas zipSurveyFiles uses the zip folder.
		boolean success = FtpTransfer.zipFiles(fileToZip, zipFullPath);
		if (!success) {
			cloudMessage = "Upload to cloud Failed to make zip file " + zipFullPath;
			return cloudMessage;
		}

		File uploadFile = new File(zipFullPath);
		success = uploadFileAndVerify(uploadFile);
		if (success) {
			cloudMessage = "Upload to cloud OK! Retrieve with code: \n" + oneClickCode;
			ConfigDatabase.getInstance().setLastOneClickCode(oneClickCode);
		}
		else {
			cloudMessage = "Upload to cloud failed ";
		}
		return cloudMessage;
	}

	/**
	 * Returns the survey CSV followed by each image file it names; the paths are listed without
	 * checking that the files exist.
	 */
	private ArrayList collectSurveyFiles(String surveyFileName) {
		ArrayList fileItems = new ArrayList();
		fileItems.add(new File(MainScreenActivity.csvFolderPath + "/" + surveyFileName));
		ArrayList<String> imageNames = CsvSurveySaver.readImageFileNames(MainScreenActivity.csvFolderPath + "/" + surveyFileName);
		for (String imageName : imageNames) {
			fileItems.add(new File(MainScreenActivity.csvFolderPath + "/" + imageName));
		}
		return fileItems;
	}

	/**
	 * True only when the upload reports success and the server then reports the file as present;
	 * any exception yields false.
	 */
	private boolean uploadFileAndVerify(File uploadFile) {
		boolean verifyUploadSuccess = false;
		try {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            FtpTransfer ftpClient = new FtpTransfer();
            boolean success = ftpClient.uploadFile(uploadFile.getAbsolutePath(), uploadFile.getName(), "");
            verifyUploadSuccess = success && ftpClient.remoteFileExists(uploadFile.getName());
        } catch (Exception ex) {
        }
		return verifyUploadSuccess;
	}

	/**
	 * Matches names that start with the code and a dash: for AB12, AB12-floor1.zip matches but
	 * AB12.zip does not.
	 */
	public static boolean isZipForCode(String zipName, String oneClickCode) {
		if (zipName != null &&
			zipName.startsWith(oneClickCode + "-") && zipName.endsWith("zip"))
			return true;
		return false;
	}

	/**
	 * Returns null when the FTP client cannot be created, because the exception is swallowed.
	 */
	public FtpTransfer getFtpClient() {
		String projectFolder = getProjectFolder();
		FtpTransfer ftpClient = null;
		try {
			if (projectFolder != null && projectFolder.length() > 0)
				ftpClient = new FtpTransfer("in" + "/" + projectFolder);
			else
				ftpClient = new FtpTransfer("in");
		} catch (Exception e) {
		}
		return ftpClient;
	}

	private String zipSurveyFiles(String csvFileName) {
		ArrayList fileItems = collectSurveyFiles(csvFileName);
		// For AB12.csv the zip becomes AB12.zip, placed in the zip folder.
		String zipFileName = csvFileName.replaceAll(".csv", ".zip");
        String zipFile = MainScreenActivity.zipFolderPath + "/" + zipFileName;
        boolean zipSuccess = FtpTransfer.zipFiles(fileItems, zipFile);
		// Returns null if zipping fails. saveAndUpload then hits an exception on new File(null)
		// and reports the upload as unsuccessful.
		return zipSuccess ? zipFile : null;
	}

	private String resolveUploadPath(String csvFileName) {
		ArrayList fileItems = getFloorFileNames();
		// The survey is zipped when touch is active on the main view or any note has an image
		// link; otherwise the bare CSV is uploaded from the CSV folder.
		if (activity.getMainView().isTouchActive() || !fileItems.isEmpty()) {
			return zipSurveyFiles(csvFileName);
		}
		return MainScreenActivity.csvFolderPath + "/" + csvFileName;
	}

	/**
	 * Cuts at the first dash, then at the first dot, so AB12-2F.csv and AB12.csv both give AB12. A
	 * dash or dot at index 0 is kept.
	 */
	private String extractCode(String csvFileName) {
		int dashIndex = csvFileName.indexOf("-");
		if (dashIndex > 0)
			csvFileName = csvFileName.substring(0, dashIndex);
		int dotIndex = csvFileName.indexOf(".");
		if (dotIndex > 0)
			csvFileName = csvFileName.substring(0, dotIndex);
		return csvFileName;
	}

	private String getActiveCode() {
		String code = activity.wifiData.getDataStore().getCurrentFloor().getProject();
		if (code == null)
			code = MiscUtils.randomAlphanumeric(6);
		return code;
	}

	/**
	 * Blocks on FTP on whatever thread the Handler posts to. Its finally block always shows the
	 * result dialog, whether the upload succeeded, failed or threw.
	 */
	final void saveAndUpload(String csvFileName) {
		String result;
		String oneClickCode = null;
		// A blank name gets a random six-character prefix, and a given name gets .csv appended, so
		// names arrive without an extension.
		if (csvFileName != null && csvFileName.length() > 0) {
			csvFileName = csvFileName + ".csv";
			result = "Saved successfully to " + csvFileName;
		} else {
			String prefix = MiscUtils.randomAlphanumeric(6);
			csvFileName = prefix + ".csv";
			result = "Saved successfully.\n";
		}

		new CsvSurveySaver(this.activity).writeSurveyCsv(csvFileName, true);

        String email = ServerConfig.getInstance().getEmail();
        try {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            FtpTransfer ftpClient;
            // Remote projects upload into the project folder under in; other surveys use the
            // client's default folder.
            if (this.activity.wifiData.isRemoteProject()) {
                String projectFolder = getProjectFolder();
                if (projectFolder != null && projectFolder.length() > 0) {
                    ftpClient = new FtpTransfer("in" + "/" + projectFolder);
                } else {
                    ftpClient = new FtpTransfer("in");
                }
            }
            else
                ftpClient = new FtpTransfer();
			String fullUploadFileName = resolveUploadPath(csvFileName);
			String uploadFileName = new File(fullUploadFileName).getName();
            boolean success = ftpClient.uploadFile(fullUploadFileName, uploadFileName, "");

			// The code is derived from the final CSV name, so a random prefix becomes the reported
			// code.
			oneClickCode = extractCode(csvFileName);

            if (success) {
                // A reported success is confirmed by checking that the file exists on the server.
                // If it does not, the code is still shown but is not stored.
                if (ftpClient.remoteFileExists(uploadFileName)) {
                    if (oneClickCode != null) {
                        result += "\nYou can retrieve it with the one-click code:\n " + oneClickCode;
                        ConfigDatabase.getInstance().setLastOneClickCode(oneClickCode);
                    }
					else
						result = "WiFi data is saved and uploaded successfully.";
                } else {
                    result += "\nUnable to verify the upload.";
                    result += "\nRetrieve it with the one-click code:\n "
                            + oneClickCode;
                }
            } else {
                result += "\nUnable to upload.";
            }
        } catch (Exception ex) {
            result += "\nUpload is unsuccessful. Internet connection or FTP may be off.";
        } finally {
			RefreshAction refreshDialog = new RefreshAction(this, this.activity, "Save and Upload", result);
			refreshDialog.show();
        }

    }

    void uploadInBackground(String fileName) {
		// The Handler posts to the calling thread, and the 100 ms delay lets the progress dialog
		// show before the blocking upload starts.
		Handler handler = new Handler();
		final ProgressManager manager = new ProgressManager(activity, "Uploading survey data...");
		manager.showMessage();
		handler.postDelayed(new SaveAndUploadTask(this, fileName, manager), 100);
	}

	/**
	 * Joins network and rssi with a dash from the floor entry stored under key 0.
	 * LinkedHashMap.get looks up the Integer key 0, not the first entry, so "" is returned when no
	 * such key exists.
	 */
	public String getProjectFolder() {
		String projectFolder = "";
		LinkedHashMap floors = activity.wifiData.getDataStore().getFloorMap();
		if (floors != null && floors.size() > 0 && floors.get(0) != null) {
			SiteFloorInfo floorInfo = new SiteFloorInfo( (String) floors.get(0) );
			String unitedProjectName = floorInfo.getNetwork() + "-" + floorInfo.getRssi();
			projectFolder = unitedProjectName;
		}
		return projectFolder;
	}

	/**
	 * Offers the floor's project code, or a random one, for the user to confirm before uploading.
	 */
	private void promptForCode() {
		String oneClickCode = getActiveCode();

		new OneClickUploadAction(this, activity, "Enter One-Click Code:", oneClickCode).show();
	}

}
