/*
 * Writes the floor plan and pre-survey points of every floor in the data store to a CSV file in
 * the CSV folder. saveWithWarning first warns when path points are pending, then showSaveDialog
 * asks for a file name; confirming leads to saveAs and saveToFile. After writing, saveToFile also
 * saves the current floor's survey CSV and, for multi-floor sites, rewrites the depInfo line of
 * each other floor's CSV. It then renames every floor's project to the saved file's name and
 * records that file name for later saves.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.system.SiteFloorInfo;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.util.MessageDialog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class DeploymentCsvExporter {
	MainScreenActivity activity;
	private static String logTag = "SaveDeploymentToCsv";
	/**
	 * Lines starting with this prefix in another floor's CSV are swapped for that floor's freshly
	 * serialized info.
	 */
	private static String depInfoPrefix = "depInfo:";
	/**
	 * Each floor's z start is its index times this height, so floor 2 starts at 5.2.
	 */
	private static float floorHeight = 2.6f;

	public DeploymentCsvExporter(MainScreenActivity activity) {
		this.activity = activity;
	}

	/**
	 * Saves the survey CSV of the given floor; for a multi-floor site, also
	 * rewrites the CSVs of the other floors with updated deployment info.
	 */
	private void uploadFloorCsvs(SiteFloorInfo site) {
		String savedAs = site.getUniqueKey();

		String csvFileName = savedAs + ".csv";
		CsvSurveySaver csvSaver = new CsvSurveySaver(activity);
		csvSaver.writeSurveyCsv(csvFileName, true);

		boolean multiFloor = isMultiFloor(site);
		if (multiFloor) {
			for (String floorString : (Collection<String>) activity.wifiData.getDataStore().getFloorMap().values()) {
				SiteFloorInfo floor = new SiteFloorInfo(floorString);
				// Floors are matched by name, ignoring case, so the floor just saved is skipped.
				if (floor.getFloorName().equalsIgnoreCase(site.getFloorName())) {
					continue;
				}

				SiteFloorInfo zipInfo = new SiteFloorInfo(floorString);
				String sourcePath = MainScreenActivity.csvFolderPath
						+ "/" + zipInfo.getUniqueKey() + ".csv";
				zipInfo.setProject(site.getProject());
				File updateCsv = new File(MainScreenActivity.csvFolderPath + "/"
						+ zipInfo.getUniqueKey() + ".csv");
				Log.d(logTag, "makeZipUploadToFtpAllFloors: save to " + updateCsv.getAbsolutePath());

				copyReplacingLine(
						sourcePath,
						updateCsv,
						depInfoPrefix,
						depInfoPrefix + zipInfo.serialize());
			}
		}
	}

	/**
	 * Copy data from source to destination, replacing any lines
	 * starting with replacePrefix by newLine (trailing newline not included).
	 */
	private void copyReplacingLine(String source, File dest,
			String replacePrefix, String newLine) {
		// Every line, the replaced ones included, is written with a trailing "\n". Any exception
		// stops the copy silently and can leave the destination partly written.
		String line;
		BufferedReader in = null;
		FileWriter outWriter = null;
		try {
			in = new BufferedReader(new FileReader(source));
			outWriter = new FileWriter(dest, false);

			line = in.readLine();
			while (line != null) {
				if (line.startsWith(replacePrefix)) {
					line = newLine;
				}
				outWriter.write(line);
				outWriter.write("\n");
				line = in.readLine();
			}

			in.close();
			outWriter.close();
		} catch (Exception e) {
			return;
		} finally {
			closeQuietly(in);
			closeQuietly(outWriter);
		}
	}

	/**
	 * Ignores null and swallows errors from close.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			// nothing more to do
		}
	}

	/**
	 * "survey.csv" gives "survey" and "a.b.csv" gives "a.b". A name with no dot, or whose only dot
	 * is at index 0 such as ".csv", comes back unchanged.
	 */
	private String stripExtension(String filename) {
		int dotIndex = filename.lastIndexOf(".");
		if (dotIndex <= 0) {
			return filename;
		} else {
			return filename.substring(0, dotIndex);
		}
	}

	/**
	 * True when the data store holds two or more floors, or when the current floor's project
	 * differs, ignoring case, from the given site's project.
	 */
	private boolean isMultiFloor(SiteFloorInfo currSite) {
		SiteFloorInfo site = activity.wifiData.getDataStore().getCurrentFloor();
		boolean multiFloor = activity.wifiData.getDataStore().getFloorMap()
				.size() >= 2;

		if (!multiFloor && !site.getProject().equalsIgnoreCase(currSite.getProject())) {
			multiFloor = true;
		}

		return multiFloor;
	}

	final void showSaveDialog() {
		// The outdoor map is paused before the dialog opens.
		if (SurveyConfigDialog.getInstance().isOutdoorSelected()) OutdoorSurveyFragment.getInstance().pauseMap();
		View saveCsvView = activity.getLayoutInflater().inflate(
				LayoutResources.wificonsole_save_to_csv, null);
		final EditText filenameEditor = (EditText) saveCsvView
				.findViewById(ResourceIds.editTextCsvFilename);
		filenameEditor.setText(activity.wifiData.getDataStore().getFileName());
		AlertDialog.Builder save_dialog_builder = new AlertDialog.Builder(activity);

		save_dialog_builder.setPositiveButton("Yes",
				new FilenameConfirmListener(this, filenameEditor));
		save_dialog_builder.setNegativeButton("No", new CancelClickListener(this));
		AlertDialog dialog = save_dialog_builder.create();
		dialog.setView(saveCsvView);
		dialog.setTitle("Save as...");
		dialog.setCancelable(true);
		// The dialog is not shown when the activity is finishing.
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	public void saveCurrentFile() {
		saveAs(activity.wifiData.getDataStore().getFileName());
	}

	public void saveAs(String filename) {
		saveToFile(filename, false);
	}

	/**
	 * With silent set, neither the success nor the error message is shown. On failure the stored
	 * file name is left unchanged.
	 */
	public void saveToFile(String filename, boolean silent) {
		float floorH = floorHeight;
		FileWriter csvOut = null;
		try {
			SiteFloorInfo helper = activity.wifiData.getDataStore()
					.getCurrentFloor();
			// Done before the metadata line is written, so the serialized metadata already carries
			// the new project name.
			helper.setProject(stripExtension(filename)); // replace the old project name
			File csvFile = new File(
					(MainScreenActivity.csvFolderPath + "/" + filename));
			csvOut = new FileWriter(csvFile, false);

			csvOut.write("wifiproj" + "\n");
			csvOut.write("wifiproj.depInfo.fields,string,"
					+ helper.serializeMetadata() + "\n");
			csvOut.write("site0.siteName,string," + helper.getSiteName()
					+ "\n");

			Iterator<String> itr = activity.wifiData.getDataStore()
					.getFloorMap().values().iterator();
			int floorIndex = 0;
			while (itr.hasNext()) {
				String floorString = itr.next();
				SiteFloorInfo floor = new SiteFloorInfo(floorString);
				// Floor 2 gives "5.2". zEnd below is always the single floor height, "2.6".
				String zStart = String.format("%.1f", floorIndex * floorH);

				String zEnd = String.format("%.1f", floorH);
				String floorPrefix = "site0.floor" + floorIndex;
				// For floor 1 this gives: site0.floor1,Floor,"[0.0,0.0,2.6]", then tab-separated
				// 20.0, 2.6 and 2.6.
				String floor_dims = floorPrefix + ",Floor,\"[0.0,0.0,"
						+ zStart + "]\t20.0\t" + zStart + "\t" + zEnd + "\"\n";

				String floor_plan_name = floorPrefix
						+ ".gui.floorplan.name,string," + floor.getFloorName()
						+ "\n";
				String floor_plan_img = floorPrefix
						+ ".gui.floorplan.img_name,string,"
						+ floor.getMapFile() + "\n";
				String floor_plan_ruler = floorPrefix
						+ ".gui.meterPerRuler,float," + floor.getScale()
						+ "\n";

				csvOut.write(floor_dims);
				csvOut.write(floor_plan_name);
				csvOut.write(floor_plan_img);
				csvOut.write(floor_plan_ruler);

				Iterator<PreSurveyPoint> itrPoints = activity.wifiData.getDataStore()
						.findSurveysByName(floorString).iterator();
				// Station numbering restarts at 0 on each floor.
				int stationIndex = 0;

				while (itrPoints.hasNext()) {
					PreSurveyPoint p = itrPoints.next();
					String surveyPoint = floorPrefix + ".wifi.preSurvey."
							+ stationIndex + ".fields,string,\"[" + p.mapX + ","
							+ p.mapY + "]\"\n";
					csvOut.write(surveyPoint);
					stationIndex++;
				}

				floorIndex++;
			}

			// Closed here so the project CSV is complete before other floor files are written. The
			// finally block covers the failure paths.
			csvOut.close();

			uploadFloorCsvs(helper);
			// The floors now go by the saved project's name, under which their files were written.
			for (java.util.Map.Entry<Integer, String> entry : activity.wifiData.getDataStore().getFloorMap().entrySet()) {
				SiteFloorInfo floor = new SiteFloorInfo(entry.getValue());
				floor.setProject(helper.getProject());
				entry.setValue(floor.toString());
			}
			// saveCurrentFile reuses this name on the next save.
			activity.wifiData.getDataStore().setFileName(filename);
			if (silent) {
				return;
			}
		} catch (Exception e) {
			Log.d(logTag, "Error occured while saving to csv file: "
					+ e.getMessage());
			if (!silent) {
				MessageDialog errorMsg = new MessageDialog(activity,
						"Error occured while saving to csv file: "
								+ e.getMessage());
				errorMsg.show();
			}
			return;
		} finally {
			closeQuietly(csvOut);
		}
		MessageDialog savedMsg = new MessageDialog(activity,
				"WiFi Data Saved", "WiFi data saved as "
						+ MainScreenActivity.csvFolderPath + "/" + filename);
		savedMsg.show();
	}

	public void saveWithWarning() {
		if (PreSurveyPoint.hasPending(new HashSet<PreSurveyPoint>(activity.wifiData.pathList))) {
			new UnfinishedPointsWarningDialog(this, activity, "Save to csv",
					"Warning! Some Predefined Survey Points are unfinished. Are you sure to save?")
					.show();
		} else {
			showSaveDialog();
		}
	}

}
