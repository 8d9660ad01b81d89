package com.tornevik.wificonsole.system.survey;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tornevik.wificonsole.dialogs.WiFiViewDialog;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.overlay.ApMarker;
import com.tornevik.wificonsole.system.MapViewport;
import com.tornevik.wificonsole.system.ProjectManager;
import com.tornevik.wificonsole.system.SiteFloorInfo;
import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.util.ConfigDatabase;
import com.tornevik.wificonsole.util.FtpTransfer;
import com.tornevik.wificonsole.util.LastPathEntry;
import com.tornevik.wificonsole.util.ProgressManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads survey files into the survey panel: a deployment CSV (floors and predefined points, as
 * DeploymentCsvExporter writes it), a floor survey CSV (as CsvSurveySaver writes it) or a survey
 * database file (the tables SaveSurveyToSqliteTask fills). fetch and fetchFloor load the survey of
 * one floor of the current deployment.
 */
public class SurveyFetcher {
	private static String logTag = "SurveyFetcher";
	private static final Pattern FLOOR_KEY = Pattern.compile("^site\\d+\\.floor(\\d+)\\.(.+)$");

	MainScreenActivity activity;
	/** True while a file is being read. */
	boolean loadingInProgress;
	/** Type of the last file: 0 for none, 1 for CSV, 2 for database. */
	int fileType;
	private boolean loaded;
	private int pointCount;
	private Handler handler;
	/** Record and point rows read from a database file, waiting to be shown. */
	private ContentValues databaseRecord;
	private ArrayList<ContentValues> databaseRows;

	public SurveyFetcher(MainScreenActivity activity) {
		this.activity = activity;
		this.handler = new Handler(Looper.getMainLooper());
		this.loadingInProgress = false;
		this.fileType = 0;
		this.loaded = false;
	}

	/**
	 * Loads a survey file. The file is read on the UI thread after 100 ms, or in the background for
	 * a database file. Throws when the file does not exist.
	 */
	public void load(String path) throws Exception {
		File file = new File(path);
		if (!file.isFile()) {
			throw new FileNotFoundException("Survey file not found: " + path);
		}
		setLoaded(false);
		loadingInProgress = true;
		pointCount = 0;
		rememberFolder(file);
		ProgressManager progress = new ProgressManager(activity, "Loading survey file...");
		progress.showMessage();
		handler.postDelayed(new LoadSurveyFileRunnable(this, path, progress), 100);
	}

	/**
	 * Shows the given floor of the deployment: its map and scale, its predefined points, and its
	 * survey file "<project>-<site>-<floor>.csv" when one exists (a zip of it is extracted first).
	 */
	public void fetch(String site) {
		setLoaded(false);
		loadingInProgress = true;
		pointCount = 0;
		SiteFloorInfo info = new SiteFloorInfo(site);
		if (info.isValid()) {
			ProjectManager store = activity.wifiData.getDataStore();
			activity.wifiData.clearAll();
			store.setCurrentFloor(info);
			// A floor without a map file gets the default grid.
			boolean hasMap = info.getMapFile() != null && !info.getMapFile().equals("null");
			activity.mainView.loadFloor(hasMap ? resolveFile(info.getMapFile()) : null);
			activity.mainView.viewport.setScale(info.getScale() * 100);
			store.clearSelectedSurveys();
			store.selectSurveys(site);

			String surveyFile = findSurveyFile(info);
			if (surveyFile != null) {
				ProgressManager progress = new ProgressManager(activity,
						"Loading the survey of " + info.getFloorName() + "...");
				progress.showMessage();
				handler.postDelayed(new ProcessSurveyFileRunnable(this, surveyFile, progress), 100);
				return;
			}
			setLoaded(true);
		}
		loadingInProgress = false;
	}

	/**
	 * Makes the given floor current and fetches it. A plain floor name is looked up among the
	 * deployment's floors.
	 */
	public void fetchFloor(String floor) {
		String site = floor;
		if (!new SiteFloorInfo(floor).isValid()) {
			Iterator it = activity.wifiData.getDataStore().getFloorMap().values().iterator();
			while (it.hasNext()) {
				String value = (String) it.next();
				SiteFloorInfo info = new SiteFloorInfo(value);
				if (info.isValid() && (floor.equalsIgnoreCase(info.getFloorName())
						|| floor.equalsIgnoreCase(info.getMapFile()))) {
					site = value;
					break;
				}
			}
		}
		fetch(site);
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * True when the last file held survey points or predefined points, or, for a project, a floor
	 * with its survey file.
	 */
	public boolean hasPoints() {
		return pointCount > 0;
	}

	public boolean isFetchComplete() {
		return !loadingInProgress;
	}

	boolean isDatabaseFile(String path) {
		String name = path.toLowerCase();
		return name.endsWith(".db") || name.endsWith(".sqlite");
	}

	boolean isCsvFile(String path) {
		return path.toLowerCase().endsWith(".csv");
	}

	/**
	 * Reads a deployment or floor survey CSV and shows it.
	 */
	void loadCsvFile(String path) {
		try {
			setLoaded(readCsv(path));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(logTag, "Error in loading " + path + ": " + e.getMessage());
			setLoaded(false);
			MainScreenActivity.showToast(activity.getBaseContext(),
					"Failed to load the survey file", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Runs in the background: reads the last survey record of a database file and its rows.
	 */
	void loadFileContents(String path) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			cursor = database.query(SurveyRecordsTable.getInstance().getTableName(), null, null,
					null, null, null, "ID");
			if (!cursor.moveToLast()) {
				return;
			}
			ContentValues record = new ContentValues();
			record.put("SurveyRecordName", cursor.getString(cursor.getColumnIndex("SurveyRecordName")));
			record.put("FloorMapImagePathInDevice", cursor.getString(cursor.getColumnIndex("FloorMapImagePathInDevice")));
			record.put("ActiveSurveyType", cursor.getString(cursor.getColumnIndex("ActiveSurveyType")));
			cursor.close();

			ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
			SurveyPointsTable points = SurveyPointsTable.getInstance();
			cursor = database.query(points.getTableName(), null, "SurveyRecordName=?",
					new String[]{record.getAsString("SurveyRecordName")}, null, null, "ID");
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				rows.add(points.buildValues(cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getString(7)));
			}
			databaseRecord = record;
			databaseRows = rows;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(logTag, "Error in reading " + path + ": " + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (database != null)
				database.close();
		}
	}

	/**
	 * Runs on the UI thread: shows what loadFileContents read.
	 */
	void showLoadedSurvey() {
		if (databaseRecord == null || databaseRows == null) {
			setLoaded(false);
			MainScreenActivity.showToast(activity.getBaseContext(),
					"Failed to load the survey file", Toast.LENGTH_LONG);
			return;
		}
		ArrayList<SurveyPoint> points = new ArrayList<SurveyPoint>();
		ArrayList<SurveyNote> notes = new ArrayList<SurveyNote>();
		LinkedHashMap<String, ApMarker> found = new LinkedHashMap<String, ApMarker>();
		for (ContentValues row : databaseRows) {
			addPoint(parsePoint(row.getAsString("SurveyLocation"), row.getAsString("SurveyTimestamp"),
					row.getAsString("DeviceMacAddress"), row.getAsString("ConnectedMacAddress"),
					row.getAsString("ActiveSurvey"), row.getAsString("APDetails"), found), points, notes);
		}

		// The map is stored as "path,name,scale", as for the server records.
		String[] map = String.valueOf(databaseRecord.getAsString("FloorMapImagePathInDevice")).split(",");
		float scale = -1;
		if (map.length > 2) {
			try {
				scale = Float.parseFloat(map[2]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		try {
			SurveyConfigDialog.getInstance().setTestType(Integer.parseInt(databaseRecord.getAsString("ActiveSurveyType")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		showSurvey(points, notes, found, map[0], scale);
		pointCount = points.size();
		setLoaded(true);
	}

	void resetLoadState() {
		databaseRecord = null;
		databaseRows = null;
		loadingInProgress = false;
	}

	/**
	 * Reads a floor survey CSV found by fetch.
	 */
	void processFile(String path) {
		loadCsvFile(path);
		loadingInProgress = false;
	}

	private void rememberFolder(File file) {
		try {
			ConfigDatabase.getInstance().updateLastPath(
					new LastPathEntry("ToLoadCsvSurvey", file.getParentFile().getAbsolutePath()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A file given without folder, or missing where the path points, is looked for in the CSV
	 * folder, where downloads are extracted.
	 */
	private String resolveFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			file = new File(MainScreenActivity.csvFolderPath, file.getName());
		}
		return file.getPath();
	}

	private String findSurveyFile(SiteFloorInfo info) {
		String name = info.getUniqueKey();
		File csvFile = new File(MainScreenActivity.csvFolderPath + "/" + name + ".csv");
		File zipFile = new File(MainScreenActivity.zipFolderPath + "/" + name + ".zip");
		if (!csvFile.isFile() && zipFile.isFile()) {
			FtpTransfer.unzip(zipFile.getPath(), MainScreenActivity.csvFolderPath);
		}
		return csvFile.isFile() ? csvFile.getPath() : null;
	}

	private boolean readCsv(String path) throws Exception {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		if (!lines.isEmpty() && lines.get(0).trim().equals("wifiproj")) {
			return readDeployment(lines, new File(path).getName());
		}
		return readFloorSurvey(lines);
	}

	/**
	 * Reads the floors and predefined points into the project, replacing the ones it held.
	 */
	private boolean readDeployment(ArrayList<String> lines, String fileName) {
		String config = null;
		String site = "Site0";
		TreeMap<Integer, String[]> floors = new TreeMap<Integer, String[]>();
		TreeMap<Integer, ArrayList<PreSurveyPoint>> prePoints = new TreeMap<Integer, ArrayList<PreSurveyPoint>>();

		for (String line : lines) {
			String[] fields = line.split(",", 3);
			if (fields.length < 3) {
				continue;
			}
			if (fields[0].equals("wifiproj.depInfo.fields")) {
				config = fields[2];
			} else if (fields[0].endsWith(".siteName")) {
				site = fields[2];
			} else {
				Matcher m = FLOOR_KEY.matcher(fields[0]);
				if (!m.matches()) {
					continue;
				}
				int index = Integer.parseInt(m.group(1));
				String[] floor = floors.get(index);
				if (floor == null) {
					floor = new String[]{"floor" + index, null, "" + (MapViewport.defaultScale / 100.0f)};
					floors.put(index, floor);
				}
				String item = m.group(2);
				if (item.equals("gui.floorplan.name")) {
					floor[0] = fields[2];
				} else if (item.equals("gui.floorplan.img_name")) {
					floor[1] = fields[2];
				} else if (item.equals("gui.meterPerRuler")) {
					floor[2] = fields[2];
				} else if (item.startsWith("wifi.preSurvey.")) {
					PreSurveyPoint point = new PreSurveyPoint();
					if (point.parseDetailed(line)) {
						if (!prePoints.containsKey(index)) {
							prePoints.put(index, new ArrayList<PreSurveyPoint>());
						}
						prePoints.get(index).add(point);
					}
				}
			}
		}
		if (floors.isEmpty()) {
			return false;
		}
		if (config == null) {
			config = "NA:99:null:Deployment:" + fileName.replaceAll("\\.csv$", "");
		}

		ProjectManager store = activity.wifiData.getDataStore();
		LinkedHashMap floorMap = new LinkedHashMap();
		HashMap surveys = store.getSurveys();
		surveys.clear();
		store.clearSelectedSurveys();
		pointCount = 0;
		int id = 0;
		for (Integer index : floors.keySet()) {
			String[] floor = floors.get(index);
			float scale = MapViewport.defaultScale / 100.0f;
			try {
				scale = Float.parseFloat(floor[2]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			SiteFloorInfo info = new SiteFloorInfo(site, floor[0], floor[1], scale, config);
			floorMap.put(id++, info.toString());
			// A floor saved with its survey file counts too, so opening a saved project shows it.
			if (findSurveyFile(info) != null) {
				pointCount++;
			}
			if (prePoints.containsKey(index)) {
				for (PreSurveyPoint point : prePoints.get(index)) {
					surveys.put(PreSurveyPoint.buildKey(info.getSiteName(), info.getFloorName(),
							point.getPreSurveyId()), point);
					pointCount++;
				}
			}
		}
		store.setFloorMap(floorMap);
		store.setCurrentFloor(new SiteFloorInfo((String) floorMap.get(0)));
		store.setFileName(fileName);
		return true;
	}

	/**
	 * Reads the lines CsvSurveySaver writes and shows the survey.
	 */
	private boolean readFloorSurvey(ArrayList<String> lines) {
		ArrayList<SurveyPoint> points = new ArrayList<SurveyPoint>();
		ArrayList<SurveyNote> notes = new ArrayList<SurveyNote>();
		ArrayList<PreSurveyPoint> prePoints = new ArrayList<PreSurveyPoint>();
		LinkedHashMap<String, ApMarker> found = new LinkedHashMap<String, ApMarker>();
		String floorMap = null;
		float scale = -1;
		SiteFloorInfo floorInfo = null;
		boolean valid = false;

		for (String line : lines) {
			if (line.startsWith("NumberOfSurveyPoints,")) {
				valid = true;
			} else if (line.startsWith("\"APDetails:")) {
				// Written when there are no survey points: the access points only.
				parseAps(line.substring("\"APDetails:".length()).replace("\"", ""), found);
			} else if (line.indexOf(",\"SurveyLocation:") > 0) {
				// index,"SurveyLocation:..%timestamp:..%deviceMac:..%connectedMac:..%SpeedTest:..<APDetails:ap1>ap2"
				String body = line.substring(line.indexOf('"') + 1);
				if (body.endsWith("\"")) {
					body = body.substring(0, body.length() - 1);
				}
				int apStart = body.indexOf("<APDetails:");
				String apDetails = apStart >= 0 ? body.substring(apStart + "<APDetails:".length()) : "";
				String[] fields = (apStart >= 0 ? body.substring(0, apStart) : body).split("%");
				HashMap<String, String> values = new HashMap<String, String>();
				for (String field : fields) {
					int colon = field.indexOf(':');
					if (colon > 0) {
						values.put(field.substring(0, colon), field.substring(colon + 1));
					}
				}
				addPoint(parsePoint(values.get("SurveyLocation"), values.get("timestamp"),
						values.get("deviceMac"), values.get("connectedMac"), values.get("SpeedTest"),
						apDetails, found), points, notes);
			} else if (line.startsWith("PreSurvey.")) {
				PreSurveyPoint point = new PreSurveyPoint();
				if (point.parseSummary(line)) {
					prePoints.add(point);
				}
			} else if (SurveyNote.isNoteKey(line)) {
				SurveyNote note = new SurveyNote();
				if (note.parse(line)) {
					notes.add(note);
				}
			} else if (line.startsWith("Floor Map Image:")) {
				floorMap = line.substring("Floor Map Image:".length());
			} else if (line.startsWith("Scale:")) {
				try {
					scale = Float.parseFloat(line.substring("Scale:".length()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (line.startsWith("depInfo:")) {
				SiteFloorInfo info = new SiteFloorInfo(line.substring("depInfo:".length()));
				if (info.isValid()) {
					floorInfo = info;
				}
			} else if (line.startsWith("ActiveSurveyType:")) {
				try {
					SurveyConfigDialog.getInstance().setTestType(
							Integer.parseInt(line.substring("ActiveSurveyType:".length()).trim()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (!valid) {
			return false;
		}

		ProjectManager store = activity.wifiData.getDataStore();
		if (floorInfo != null) {
			store.setCurrentFloor(floorInfo);
			// A single-floor project takes the file's floor, so reloading floor 0 reads this survey again.
			if (store.getFloorMap().size() <= 1) {
				store.getFloorMap().put(0, floorInfo.toString());
			}
		}
		if (!prePoints.isEmpty()) {
			// Stored under the same keys as the deployment's points, so the surveyed state replaces
			// theirs.
			SiteFloorInfo current = store.getCurrentFloor();
			for (PreSurveyPoint point : prePoints) {
				store.getSurveys().put(PreSurveyPoint.buildKey(current.getSiteName(),
						current.getFloorName(), point.getPreSurveyId()), point);
			}
			store.clearSelectedSurveys();
			store.selectSurveys(current.toString());
		}
		showSurvey(points, notes, found, floorMap, scale);
		pointCount = points.size() + prePoints.size();
		return true;
	}

	/**
	 * Builds a point from the stored fields. A single note key as AP details gives a note
	 * anchored at the location.
	 */
	private SurveyPoint parsePoint(String location, String timestamp, String deviceMac,
			String connectedMac, String activeSurvey, String apDetails, HashMap<String, ApMarker> found) {
		SurveyPoint point = new SurveyPoint();
		try {
			String[] position = location.split(";");
			point.mapX = Float.parseFloat(position[0]);
			point.mapY = Float.parseFloat(position[1]);
			if (position.length > 2) {
				point.height = Float.parseFloat(position[2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (apDetails != null && apDetails.split(">").length == 1 && SurveyNote.isNoteKey(apDetails)) {
			SurveyNote note = new SurveyNote(point);
			return note.parse(apDetails) ? note : null;
		}
		try {
			point.timestamp = Long.parseLong(timestamp);
		} catch (Exception e) {
			point.timestamp = 0;
		}
		point.name = "null".equals(deviceMac) ? null : deviceMac;
		point.macAddress = "null".equals(connectedMac) ? null : connectedMac;
		if (activeSurvey != null && !activeSurvey.isEmpty()) {
			ActiveSurveyData data = ActiveSurveyData.fromString(activeSurvey);
			if (data != null) {
				point.setParentSurvey(data);
			}
		}
		point.setScans(parseAps(apDetails, found));
		return point;
	}

	/**
	 * Each '>'-separated entry gives an AP and its marker; a later marker replaces an earlier one
	 * with the same BSSID in found.
	 */
	private ArrayList<WifiAp> parseAps(String apDetails, HashMap<String, ApMarker> found) {
		ArrayList<WifiAp> scans = new ArrayList<WifiAp>();
		if (apDetails == null || apDetails.isEmpty()) {
			return scans;
		}
		for (String entry : apDetails.split(">")) {
			WifiAp ap = new WifiAp();
			ApMarker marker = new ApMarker(ap);
			try {
				WiFiViewDialog.applyScanFields(marker, ap, entry.split(";"));
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			if (ap.bssid != null) {
				found.put(ap.bssid, marker);
				scans.add(ap);
			}
		}
		return scans;
	}

	private void addPoint(SurveyPoint point, ArrayList<SurveyPoint> points, ArrayList<SurveyNote> notes) {
		if (point instanceof SurveyNote) {
			notes.add((SurveyNote) point);
		} else if (point != null) {
			points.add(point);
		}
	}

	/**
	 * Loads the floor map and scale when given, then hands the points, APs and notes to the
	 * survey panel.
	 */
	private void showSurvey(ArrayList<SurveyPoint> points, ArrayList<SurveyNote> notes,
			HashMap<String, ApMarker> found, String floorMap, float scale) {
		if (floorMap != null && !floorMap.isEmpty() && !floorMap.equals("No")) {
			activity.mainView.loadFloor(resolveFile(floorMap));
		}
		if (scale > 0) {
			activity.mainView.viewport.setScale(scale);
		}
		ArrayList<WifiAp> aps = new ArrayList<WifiAp>();
		ArrayList<ApMarker> markers = new ArrayList<ApMarker>();
		for (ApMarker marker : found.values()) {
			aps.add(marker.ap);
			markers.add(marker);
		}
		activity.wifiData.displayRetrievedSurveyData(points, aps, markers, notes, points.size(), 0);
	}
}
