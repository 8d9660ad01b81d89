/*
 * Turns the JSON response of the server survey-data request into SurveyPoint objects and
 * access-point markers and hands them to wifiData for display. It is posted by
 * RetrieveSurveyDataTask.loadSurvey through runOnUiThread and reports back through task.success.
 * Points, access points and markers are preallocated from the header counts, then filled by
 * position from the returned records.
 */
package com.tornevik.wificonsole.system.survey;

import com.tornevik.wificonsole.dialogs.WiFiViewDialog;
import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.util.config.ConfigLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * apply survey data to the application table or etc
 */
class ApplySurveyDataRunnable implements Runnable {
	final RetrieveSurveyDataTask task;
	private final String floorMapPath;
	private final String floorMapName;
	private final float scale;

	ApplySurveyDataRunnable(final RetrieveSurveyDataTask outerInstance,
	                        String floorMapPath, String floorMapName, float scale) {
		this.task = outerInstance;
		this.floorMapPath = floorMapPath;
		this.floorMapName = floorMapName;
		this.scale = scale;
	}

	@Override
	public void run() {
		SurveyPoint sp;
		WifiAp ap;
		// Without a response nothing is built or displayed and the task reports failure.
		if (task.surveyResponse == null)
			task.success = false;
		else {
			ArrayList<SurveyPoint> surveyPoints = new ArrayList<SurveyPoint>();
			for (int i = 0; i < task.numberOfSurveyPoints; i++) {
				sp = new SurveyPoint();
				surveyPoints.add(sp);
			}
			ArrayList<WifiAp> tempScanResults = new ArrayList<WifiAp>();
			// One WifiAp per counted access point is created. Entry j of every record writes into
			// the same object at index j, and the same list instance is passed to every point's
			// setScans.
			for (int i = 0; i < task.numberOfAccessPoints; i++) {
				ap = new WifiAp();
				tempScanResults.add(ap);
			}

			ArrayList<ApMarker> ap_map_markers = new ArrayList<ApMarker>();
			for (int i = 0; i < task.numberOfAccessPoints; i++)
				ap_map_markers.add(new ApMarker(tempScanResults.get(i)));

			try {
				// check for success tag
				int success = task.surveyResponse.getInt("success");
				// Only a success value of exactly 1 is accepted; any other value reports failure
				// without touching the view.
				if (success == 1) {
					task.surveyRecords = task.surveyResponse
							.getJSONArray("surveydatarecords");
					if (task.numberOfSurveyPoints > 0) {
						JSONObject record;
						String surveyLocationString, APDetailsString;
						String[] split, split1;
						// surveyPoints.get(i) assumes the server returns no more records than
						// numberOfSurveyPoints. An index past that is not caught by either catch
						// clause.
						for (int i = 0; i < task.surveyRecords.length(); i++) {
							record = task.surveyRecords.getJSONObject(i);
							surveyLocationString = record.getString(
									"SurveyLocation").toString();
							split = surveyLocationString.split(";");
							try {
								surveyPoints.get(i).mapX = Float
										.parseFloat(split[0]);
								surveyPoints.get(i).mapY = Float
										.parseFloat(split[1]);
							} catch (NumberFormatException e) {
								task.success = false;
								e.printStackTrace();
								return;
							}

							APDetailsString = record.getString("APDetails")
									.toString();
							split1 = APDetailsString.split(">");
							// Entries beyond the access-point count are ignored. For example, five
							// entries with three counted access points apply only the first three.
							for (int j = 0; j < split1.length
									&& j < ap_map_markers.size(); j++) {
								split = split1[j].split(";");
								try {
									WiFiViewDialog.applyScanFields(
											ap_map_markers.get(j),
											tempScanResults.get(j), split);
								} catch (NumberFormatException e) {
									task.success = false;
									e.printStackTrace();
									return;
								}
							}

							surveyPoints.get(i).setScans(tempScanResults);
						}
					} else {
						// inserting survey AP results and no survey point marker
						// mapcoord.
						JSONObject record;
						String APDetailsString;
						String[] split, split1;
						// With a point count of zero, surveyPoints is empty, so the check below
						// never passes. The scan fields still fill the access-point list, and it
						// is displayed without point markers.
						for (int i = 0; i < task.surveyRecords.length(); i++) {
							record = task.surveyRecords.getJSONObject(i);
							APDetailsString = record.getString("APDetails")
									.toString();
							split1 = APDetailsString.split(">");
							for (int j = 0; j < split1.length
									&& j < ap_map_markers.size(); j++) {
								split = split1[j].split(";");
								try {
									WiFiViewDialog.applyScanFields(
											ap_map_markers.get(j),
											tempScanResults.get(j), split);
								} catch (NumberFormatException e) {
									task.success = false;
									e.printStackTrace();
									return;
								}
							}
							if (i < surveyPoints.size())
								surveyPoints.get(i).setScans(tempScanResults);
						}
					}

					// Same floor-map handling as the SQLite path: "No" skips loading, and a known
					// floorMapName triggers a refresh first.
					if (!floorMapPath.equals("No")) {
						if (ConfigLoader.getInstance().hasEntry(floorMapName))
							task.activity.mainView.refreshFloor();

						task.activity.getMainView().loadFloor(floorMapPath);
					}
					task.activity.mainView.viewport.setScale(scale);
					// No notes exist in server data, so null is passed for them.
					task.activity.wifiData.displayRetrievedSurveyData(surveyPoints,
							tempScanResults, ap_map_markers, null,
							task.numberOfSurveyPoints, 0);
					task.success = true;
				} else {
					task.success = false;
				}
			} catch (JSONException e) {
				task.success = false;
				e.printStackTrace();
			}
		}
	}
}
