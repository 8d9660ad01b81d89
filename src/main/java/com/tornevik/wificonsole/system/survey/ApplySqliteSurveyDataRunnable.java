/*
 * Rebuilds survey points, notes and access-point markers from rows of the local SQLite survey
 * table, then pushes them to the map, heatmap and outdoor view. The owning
 * RetrieveSurveyDataFromSqliteTask supplies the rows through loadRecords and the expected point
 * count through numberOfSurveyPoints. This runnable writes the outcome back into task.success. It
 * is posted with runOnUiThread from the task's background loadSurvey, so all of its view updates
 * run on the UI thread. After a successful load it resumes scanning, renders the heatmap and asks
 * through promptRecovery whether to use the recovered data.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.ContentValues;

import com.tornevik.wificonsole.dialogs.WiFiViewDialog;
import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.system.survey.outdoor.OutdoorSurveyFragment;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ApplySqliteSurveyDataRunnable implements Runnable {
	final RetrieveSurveyDataFromSqliteTask task;
	private final String recordName;
	private final String floorMapPath;
	private final String floorMapName;
	private final float scale;

	ApplySqliteSurveyDataRunnable(final RetrieveSurveyDataFromSqliteTask outerInstance,
                                  String recordName, String floorMapPath, String floorMapName, float scale) {
		this.task = outerInstance;
        this.recordName = recordName;
		this.floorMapPath = floorMapPath;
		this.floorMapName = floorMapName;
		this.scale = scale;
	}

	@Override
	public void run() {
		SurveyPoint sp;
		WifiAp ap;
		List records = new ArrayList<ContentValues>();
		// Fills records with one ContentValues per row whose SurveyRecordName matches. It returns
		// false if the table singleton is missing, the database cannot be opened or the query
		// throws.
		boolean loaded = task.loadRecords(recordName, records);;
		ArrayList<SurveyNote> notes = new ArrayList<SurveyNote>();;
		ArrayList<SurveyPoint> surveyPoints = new ArrayList<SurveyPoint>();
		HashMap<String, ApMarker> h = new HashMap<String, ApMarker>();

		if (!loaded) {
			task.success = false;
		} else {
			boolean outdoor = false;

			// The loop is bounded by the point count from the record header, not by
			// records.size(), so it assumes at least that many rows were loaded.
			if (task.numberOfSurveyPoints > 0) {
				for (int i = 0; i < task.numberOfSurveyPoints; i++) {
					sp = new SurveyPoint();
					String surveyLocationString = ((ContentValues) records.get(i)).getAsString("SurveyLocation");
					String[] split = surveyLocationString.split(";");

					try {
						// A location with more than 10 semicolon fields is an outdoor point. Its
						// first two fields are still the map coordinates, and the whole split
						// array is handed to the outdoor fragment.
						if (split.length > 10) { // outdoor
							// The outdoor survey is cleared only when entering an outdoor run,
							// because any indoor row resets the flag. Rows in the order outdoor,
							// indoor, outdoor therefore clear it twice.
							if (!outdoor) { // first renew
								OutdoorSurveyFragment.getInstance().clearSurvey();
							}

							outdoor = true;
							sp.mapX = Float.parseFloat(split[0]);
							sp.mapY = Float.parseFloat(split[1]);
							OutdoorSurveyFragment.getInstance().storeSurvey(sp, split);
						} else {
							outdoor = false;
							if (SurveyConfigDialog.getInstance().isOutdoorSelected())
								SurveyConfigDialog.getInstance().selectIndoor();

							sp.mapX = Float.parseFloat(split[0]);
							sp.mapY = Float.parseFloat(split[1]);
						}
					} catch (NumberFormatException e) {
						task.success = false;
						e.printStackTrace();

						return;
					}
					String timestampString = ((ContentValues) records.get(i)).getAsString("SurveyTimestamp");

					try {
						sp.timestamp = Long.parseLong(timestampString);
					} catch (NumberFormatException e) {
						task.success = false;
						e.printStackTrace();

						return;
					}

					String apDetailsString = ((ContentValues) records.get(i)).getAsString("APDetails");
					// APDetails holds one entry per access point, separated by '>', and each entry
					// holds ';'-separated scan fields.
					String[] split1 = apDetailsString.split(">");

					// A detail string with a single entry that is recognised as a note key becomes
					// a SurveyNote at this point's position. It never joins surveyPoints, gets no
					// origin and no scans, and is dropped if parse fails.
					if (split1.length == 1 && SurveyNote.isNoteKey(split1[0])) {
						SurveyNote note = new SurveyNote(sp);

						if (note.parse(split1[0])) {
							notes.add(note);
						}

						continue; // no need to create array list for APs
					} else {
						surveyPoints.add(sp);
					}

					// Each point is linked to the previous non-note point, so the third point's
					// origin is the second.
					if (surveyPoints.size() > 1) {
						sp.setOrigin(surveyPoints.get(surveyPoints.size() - 2));
					}

					String activeSurvey = ((ContentValues) records.get(i)).getAsString("ActiveSurvey");

					// ActiveSurvey is optional; if fromString returns null, the point is left
					// without a parent survey.
					if (activeSurvey != null && !activeSurvey.isEmpty()) {
						ActiveSurveyData as = ActiveSurveyData.fromString(activeSurvey);

						if (as != null)
							sp.setParentSurvey(as);
					}

					ArrayList<WifiAp> tempScanResults = new ArrayList<WifiAp>();

					for (int j = 0; j < split1.length; j++) {
						ap = new WifiAp();

						ApMarker m = new ApMarker(ap);

						String[] split2 = split1[j].split(";");

						try {
							WiFiViewDialog.applyScanFields(m, ap, split2);
							// Entries without a BSSID are skipped. Keying h by BSSID keeps only
							// the last marker seen for each access point across all rows, giving
							// one marker per distinct BSSID.
							if (ap.bssid != null) {
								h.put(ap.bssid, m);
								tempScanResults.add(ap);
							}
						} catch (NumberFormatException e) {
							task.success = false;
							e.printStackTrace();

							return;
						}
					}

					sp.setScans(tempScanResults);
				}
			}

			// outdoor reflects only the last row processed, including note rows, since the
			// location is parsed before the note check.
			if (outdoor) {
				OutdoorSurveyFragment.getInstance().storeSurveyList(surveyPoints);
			} else {
				// "No" marks a record without a floor map. The floor is refreshed first when the
				// config already has an entry for floorMapName. The scale is applied only on the
				// indoor path.
				if (!floorMapPath.equals("No")) {
					if (ConfigLoader.getInstance().hasEntry(floorMapName))
						task.activity.mainView.refreshFloor();

					task.activity.getMainView().loadFloor(floorMapPath);
				}
				task.activity.mainView.viewport.setScale(scale);
			}

			ArrayList<WifiAp> tempScanResults = new ArrayList<WifiAp>();
			ArrayList<ApMarker> markers = new ArrayList<ApMarker>();

			for (ApMarker m : h.values()) {
				tempScanResults.add(m.ap);
				markers.add(m);
			}

			List<PreSurveyPoint> prePoints = new ArrayList<PreSurveyPoint>();

			// Pre-survey points for the current floor name are converted to pixels using the
			// viewport, after its scale was set above, and appended before the reset and display.
			prePoints = task.activity.wifiData.getDataStore().findSurveysByName(task.activity.wifiData.getDataStore().getCurrentFloor().toString());

			for (PreSurveyPoint p : prePoints) {
				p.mapToPixel(task.activity.mainView.viewport);
			}

			task.activity.wifiData.surveyPoints.addAll(prePoints);

			task.activity.wifiData.fullReset();
			task.activity.wifiData.displayRetrievedSurveyData(surveyPoints,
					tempScanResults, markers, notes,
					surveyPoints.size(), 0);

			// success is set only here, after the data has been handed to wifiData; every earlier
			// failure returns with it false.
			task.success = true;
			task.activity.reportManager.resumeScan();
			task.activity.wifiData.heatmapView.render();

			task.promptRecovery();
		}
	}
}
