/*
 * Saves the current survey as a text file in the CSV folder and reads image names back from such
 * files. showSaveDialog asks for a name, SaveCsvClickListener checks it and calls saveSurvey, and
 * saveSurvey runs writeSurveyCsv over the activity's shared wifiData lists and the main view's
 * viewport. A successful write disables panning and re-enables zoom; a failed one returns before
 * changing either.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.util.MessageDialog;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;

public class CsvSurveySaver
{
	MainScreenActivity activity;
	private static String logTag = "SaveSurveyToCsv";
	public CsvSurveySaver(MainScreenActivity mainScreenActivity)
	{
		this.activity = mainScreenActivity;
	}
	
	/**
	 * With survey points present the type comes from SurveyConfigDialog's current test type,
	 * otherwise from its default mode.
	 */
	private int getActiveSurveyType(boolean hasSurvey) {
		int result = 0;
		if(hasSurvey) {
			result = SurveyConfigDialog.getInstance().getTestType();
		} else {
			result = SurveyConfigDialog.getDefaultMode();
		}
		return result;
	}

	/**
	 * Collects image names from a saved survey file: the text after the last slash of each "Floor
	 * Map Image:" line, and the image link of each "SurveyNote." line that parses. A read error is
	 * logged and the names found so far are returned, so a missing file gives an empty list.
	 */
	public static ArrayList readImageFileNames(String timestampedFilePath) {
		ArrayList imageFileNames = new ArrayList();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(timestampedFilePath));
			String line = reader.readLine();
			while (line != null) {
				// Example: "Floor Map Image:/maps/floor2.png" gives "floor2.png"; the "Floor Map
				// Image:No" line has no slash, so the whole line is added.
				if (line.startsWith("Floor Map Image:")) {
					String imageFileName = getImageFileName(line);
					if (imageFileName != null) {
						imageFileNames.add(imageFileName);
						Log.d(logTag, "getImageFileNameByLine added ="
								+ imageFileName);
					}
				} else if (line.startsWith("SurveyNote.")) {
					SurveyNote surveyNote = new SurveyNote();
					if (surveyNote.parse(line)) {
						imageFileNames.add(surveyNote.getImageLink());
						Log.d(logTag, "getImageFileNameByLine added ="
								+ surveyNote.getImageLink());
					}
				}
				line = reader.readLine();
			}
			reader.close();
			return imageFileNames;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) try { reader.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
		return imageFileNames;
	}

	private static String getImageFileName(String line) {
		Log.d(logTag, "getImageFileNameByLine line=" + line);
		String result =null;
		String[] vals = line.split("/");
		if(vals.length > 0){
			Log.d(logTag, "getImageFileNameByLine retrun=" + vals[vals.length - 1]);
			result = vals[vals.length - 1];
		} else {
			Log.d(logTag, "getImageFileNameByLine retrun=null");
		}
		return result;
	}

	/**
	 * Linear, case-insensitive BSSID search over mapResults; returns the position of the first
	 * match or -1.
	 */
	private int indexOfWifiByMac(String macAddress) {
		int s = -1;
		ArrayList markers = activity.wifiData.mapResults;
		Iterator it = markers.iterator();
		while (it.hasNext()) {
			WifiAp wifiAp = (WifiAp) it.next();
			if (wifiAp.bssid.equalsIgnoreCase(macAddress)) {
				s = activity.wifiData.mapResults.indexOf(wifiAp);
				break;
			}
		}
		return s;
	}

	public void showSaveDialog()
	{
		LayoutInflater layoutInflater = this.activity.getLayoutInflater();
		View inputView = layoutInflater.inflate(
				LayoutResources.wificonsole_save_to_csv,
				null);

		final EditText filenameEdit = (EditText) inputView
				.findViewById(ResourceIds.editTextCsvFilename);
		// The filename field starts with the current floor's unique key.
		filenameEdit.setText(this.activity.wifiData.getDataStore()
				.getCurrentFloor().getUniqueKey());

		// Create an alert and attach the custom input view.
		final AlertDialog.Builder saveDialog = new AlertDialog.Builder((MainScreenActivity)this.activity);
		saveDialog.setPositiveButton("Yes", new SaveCsvClickListener(this,filenameEdit));
		saveDialog.setNegativeButton("No", new CancelCsvClickListener(this));

		AlertDialog saveDialog22 = saveDialog.create();
		saveDialog22.setView(inputView);
		saveDialog22.setTitle("Save as...");
		saveDialog22.setCancelable(true);

		// display dialog
		if (!this.activity.isFinishing()) {
			saveDialog22.show();
		}

	}

	public void saveSurvey(String fileName)
	{
		writeSurveyCsv(fileName, false);
	}

	/**
	 * Writes the survey to csvFolderPath/fileName and overwrites any existing file. The order is
	 * count headers, then one quoted line per survey point (or a single AP line when there are
	 * none), then pre-survey points and notes, then the map, zoom, scale, floor and survey-type
	 * lines. saveCsv true suppresses the message dialogs, but a toast still reports errors.
	 */
	public void writeSurveyCsv(String fileName, boolean saveCsv)
	{
		int arSize = this.activity.wifiData.mapResults.size();
		ArrayList aps = this.activity.wifiData.mapResults;
		ArrayList markers = this.activity.wifiData.mapViews;
		ArrayList surveyPoints = this.activity.wifiData.surveyPoints;
		ArrayList preSurveyPoints = this.activity.wifiData.pathList;
		ArrayList surveyNotes = this.activity.wifiData.noteList;
		File folder = null;
		FileWriter fw = null;
		try
		{
			folder = new File(MainScreenActivity.csvFolderPath);
			File file = new File(folder + "/" + fileName);
			// The point loop reads surveyPoints at indexes 0 to n-1, so the list must hold at
			// least n entries.
			int n = Edition.getInstance().getCappedSurveyPoints();
			int removedPoint = Edition.getInstance().getAccessPointCount();
			Edition.getInstance().showReminderIfOverLimit();
			fw = new FileWriter(file, false);
			fw.write("NumberOfSurveyPoints," + n);
			fw.write("\n");
			fw.write("NumberOfInterpolatedPoints," + removedPoint);
			fw.write("\n");
			// RemovedPoint is always 0.
			fw.write("RemovedPoint," + 0);
			fw.write("\n");
			fw.write("PreSurveyPoints," + preSurveyPoints.size());
			fw.write("\n");
			fw.write("SurveyNotes," + surveyNotes.size());
			fw.write("\n");
			fw.write("NumberOfAccessPoints," + arSize);
			fw.write("\n");
			
			if (this.activity.wifiData.getPointCount() > 0)
			{
				Log.d("loadFloorByFileName", "ppp saveSurveyFile survey points=" + n + "     ----------------------------- ");
				for (int q=0; q<n; ++q)
				{
					String dtls = ((SurveyPoint) surveyPoints.get(q)).toPreciseString();
					long tsmp = ((SurveyPoint) surveyPoints.get(q)).timestamp;
					String device = ((SurveyPoint) surveyPoints.get(q)).name;
					String connected = ((SurveyPoint) surveyPoints.get(q)).macAddress;
					// From here aps holds this point's own scans, not the map's AP list.
					aps = ((SurveyPoint) surveyPoints.get(q)).getScans();
					String speedtestInfoByFile = ActiveSurveyData.serialize(((SurveyPoint)surveyPoints.get(q)).getParentSurvey());
					// Example:
					// 0,"SurveyLocation:L%timestamp:T%deviceMac:D%connectedMac:C%SpeedTest:S<APDetails:A1G1>A2G2"
					// — fields are split by '%', the AP block follows '<' and APs are split by
					// '>'.
					fw.write(String.valueOf(q) + "," + "\"" 
							+ "SurveyLocation:" + dtls + 
							"%" + "timestamp:" + tsmp + 
							"%" + "deviceMac:" + device + 
							"%" + "connectedMac:" + connected +
							"%" + "SpeedTest:" + speedtestInfoByFile + 
							"<");
					fw.write("APDetails:");
					int scanSize = aps.size();
					for (int k=0; k<aps.size(); ++k)
					{
						try {
							int position = indexOfWifiByMac(((WifiAp)aps.get(k)).bssid);
							// An AP not found in mapResults takes its grid position from the first
							// marker.
							if(position < 0) position = 0;
							fw.write(((WifiAp)aps.get(k)).toString());
							fw.write(((ApMarker)markers.get(position)).formatGridPosition(this.activity.mainView.viewport));
							if (k != aps.size()-1) {
								fw.write(">");
							}
						}catch(Exception ex){
							Log.d("loadFloorByFileName", "ppp saveSurveyFile e=" + ex.getMessage());
							ex.printStackTrace();
						}
						
					}
					fw.write("\"");
					fw.write("\n");
					Log.d("loadFloorByFileName", "ppp saveSurveyFile point-"+ q + " aps=" + aps.size());
				}
			}
			else
			{
				// With no survey points, one AP line pairs mapResults and mapViews by index, so
				// aps must hold at least as many entries as markers.
				fw.write("\"APDetails:");
				for (int k=0; k<markers.size(); ++k)
				{
					fw.write(((WifiAp)aps.get(k)).toString());
					fw.write(((ApMarker)markers.get(k)).formatGridPosition(this.activity.mainView.viewport));
					if (k != markers.size()-1)
						fw.write(">");
				}
				fw.write("\"");
				fw.write("\n");
			}
			
			if (preSurveyPoints.size() > 0) {
				for(int k=0; k<preSurveyPoints.size(); ++k) {
					fw.write(((PreSurveyPoint)preSurveyPoints.get(k)).toPreSurveyString());
					fw.write("\n");
				}
			}
			
			if(surveyNotes.size() > 0) {
				for(int k=0; k<surveyNotes.size(); ++k) {
					fw.write(((SurveyNote)surveyNotes.get(k)).toKeyString());
					fw.write("\n");
				}
			}
			
			// Stored as "No" only when touch is inactive and the viewport is at its default;
			// otherwise the floor path is kept, and readImageFileNames later reduces it to a file
			// name.
			if (!this.activity.getMainView().isTouchActive() && this.activity.mainView.viewport.isDefault()) {
				fw.write("Floor Map Image:No");
				fw.write("\n");
			} else {
				fw.write("Floor Map Image:" + this.activity.getMainView().getFloorPath());
				fw.write("\n");
			}
			
			fw.write("Zoomer:" + ConfigLoader.getInstance().getZoomer());
			fw.write("\n");
			
			fw.write("Scale:" + this.activity.mainView.viewport.getScale());
			fw.write("\n");
			
			fw.write("depInfo:" + this.activity.wifiData.getDataStore().getCurrentFloor().toString());
			fw.write("\n");
			
			// The flag tells getActiveSurveyType whether any survey points exist.
			fw.write("ActiveSurveyType:" + getActiveSurveyType(this.activity.wifiData.getPointCount() > 0));
			fw.write("\n");
			
			fw.write("\n");
			fw.close();
			
			MapModeState.getInstance().setPanEnabled(false);
		}
		catch (Exception e)
		{
			// The writer is closed before reporting so the partial file's handle is released.
			if (fw != null) try { fw.close(); } catch (Exception closeEx) { closeEx.printStackTrace(); }
			e.printStackTrace();
			Log.d(logTag, "Error occured while saving data to csv file: " + e.getMessage());
			if (!saveCsv) {
				new MessageDialog(this.activity, "Error occured while saving data to csv file: " + e.getMessage()).show();
			}
			MainScreenActivity.showToast(activity.getBaseContext(), "Error occured while saving data to csv file", Toast.LENGTH_SHORT);
			// Returning here skips the success dialog and the zoom change below.
			return;
		}

		if (!saveCsv) {
			// The success dialog names the full path written.
			new MessageDialog(this.activity, "WiFi Data Saved", "WiFi data saved as " + folder + "/" + fileName).show();
		}

		MapModeState.getInstance().setZoomEnabled(true);
	}

}
