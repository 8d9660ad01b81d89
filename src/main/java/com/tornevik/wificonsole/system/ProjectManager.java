package com.tornevik.wificonsole.system;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.survey.DeploymentCsvExporter;
import com.tornevik.wificonsole.system.survey.PreSurveyPoint;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A <CODE> ProjectManager </CODE> keeps the floors, the current floor and the surveys of a project.
 */
public class ProjectManager implements ViewportListener {
	/**
	 * Keeps the floor map (id to serialized SiteFloorInfo), the current floor and the survey
	 * points. Floor values are matched by their serialized text, so any field change alters the
	 * key used to find them.
	 */
	private String fileName = "default_project.csv";
	protected MainScreenActivity activity;
	private SiteFloorInfo currentFloor;
	private HashMap surveys;
	private LinkedHashMap selectedSurveys;
	private LinkedHashMap<Integer, String> floorMap;

	/**
	 * Constructs a {@link ProjectManager} object.
	 * 
	 * @param activity
	 */
	public ProjectManager(MainScreenActivity activity) {
		this.activity = activity;
		// Null is replaced by an empty map; the menu update inside may fail this early and is
		// absorbed there.
		setFloorMap((LinkedHashMap) null);
		surveys = new HashMap();
		selectedSurveys = new LinkedHashMap();
		setCurrentFloor(new SiteFloorInfo());
		getFloorMap().put(0, getCurrentFloor().toString());
	}

	/**
	 * Extracts the part after '|' in the second ':'-separated field of a floor map value.
	 * 
	 * @param key
	 *            The string representing the floor, which is a value associated with the floor map
	 * @return The extracted part, or null if there is none
	 */
	private static String extractFloorName(String key) {
		// For "Site0:floor0|plan.png:1.0:..." this returns "plan.png", the text after '|' in the
		// second field.
		String floorName = null;

		if (key != null && !key.isEmpty()) {
			String[] parts = key.split(":");
			if (parts != null && parts.length > 1 && parts[1] != null) {
				parts = parts[1].split("\\|");
				if (parts != null && parts.length > 1) {
					floorName = parts[1];
				}
			}
		}
		return floorName;
	}

	private int findFloorId(String floorKey) {
		int returnKey = -1;

		Set set = getFloorMap().keySet();
		Iterator i = set.iterator();
		while (i.hasNext()) {
			Integer key = (Integer) i.next();
			String value = (String) getFloorMap().get(key);
			// Compares whole serialized strings ignoring case; the first match in insertion order
			// wins, -1 if none.
			if (value.equalsIgnoreCase(floorKey)) {
				returnKey = key;
				break;
			}
		}
		return returnKey;
	}

	/**
	 * Builds the sorted list of selected surveys, linking each one to its predecessor.
	 */
	private ArrayList buildSurveyList() {
		ArrayList surveyList = new ArrayList();

		MapViewport viewport = activity.mainView.viewport;
		Iterator it = getSelectedSurveys().keySet().iterator();
		while (it.hasNext()) {
			int key = (Integer) it.next();
			PreSurveyPoint point = (PreSurveyPoint) getSelectedSurveys().get(key);
			point.mapToPixel(viewport);
			surveyList.add(point);
		}

		PreSurveyPoint.sortPoints(surveyList);

		// Points are linked only after sorting; the first point gets no predecessor from here.
		for (int ii = 1; ii < surveyList.size(); ii++) {
			((PreSurveyPoint) surveyList.get(ii)).setOrigin(((SurveyPoint) surveyList.get(ii - 1)));
		}

		return surveyList;
	}

	public DeploymentInfoDialog openFloorView(boolean isNewMode) {
		DeploymentInfoDialog mapDownloader = null;
		if (getFloorMap() != null) {
			mapDownloader = new DeploymentInfoDialog(activity);
			mapDownloader.setFloors(getFloorMap());
			if (!activity.isFinishing()) {
				// The dialog is still built and returned when the activity is finishing; it just
				// is not shown.
				mapDownloader.show(true, isNewMode);
			}
		}
		return mapDownloader;
	}

	public HashMap getSelectedSurveys() {
		return selectedSurveys;
	}

	@Override
	public void onViewportChanged(MapViewport source) {
		// The id must be looked up before setScale, because changing the scale changes the
		// serialized string being searched for.
		int floorId = findFloorId(getCurrentFloor().toString());
		/* Store the viewport's scale in the current floor entry */
		getCurrentFloor().setScale(source.getScale());
		// If the floor is not in the map, only the in-memory floor gets the new scale.
		if (floorId >= 0) {
			getFloorMap().put(floorId, getCurrentFloor().toString());
		}

	}

	/**
	 * Loads the map file and the scale of the given floor.
	 * 
	 * @param info
	 */
	public void applySiteSettings(SiteFloorInfo info) {
		try {
			// Data is reset before the map opens; a later failure is reported to the user, but can
			// leave the reset without a new map.
			activity.wifiData.fullReset();
			String filename = info.getMapFile();
			float scale = info.getScale();
	
			String filePath = MainScreenActivity.csvFolderPath + '/' + filename;
			activity.getMainView().loadFloor(filePath);
			// Reverses the division in setScale: stored 1.5 restores viewport scale 150.
			activity.mainView.viewport.setScale(scale * 100);
		} catch (Exception e) {
			Toast.makeText(activity, "Could not load floor map: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void setCurrentMapFile(String filename) {
		if (getFloorMap() != null && getCurrentFloor() != null) {
			getCurrentFloor().setMapFile(filename);
			// Always written under id 0, whatever id the current floor has.
			getFloorMap().put(0, getCurrentFloor().toString());
		}
	}

	public void replaceSurveys(LinkedHashMap surveys) {
		selectedSurveys.clear();
		selectedSurveys.putAll(surveys);
	}

	public void reset() {
		resetFloors();
		surveys.clear();
		selectedSurveys.clear();
		resetFileName();
	}

	public void setCurrentFloor(SiteFloorInfo currentFloor) {
		this.currentFloor = currentFloor;
	}

	public void loadFromString(String csvLine) {
		applySiteSettings(new SiteFloorInfo(csvLine));
	}

	public void setFloorMap(LinkedHashMap floorMap) {
		boolean show = true;
		try {
			this.floorMap = floorMap != null ? floorMap : new LinkedHashMap();
	
			// The floor list is hidden only when not scanning and at most one floor exists;
			// scanning or several floors show it.
			show = !activity.wifiData.isScanning() && (getFloorMap().size() <= 1) ? false : true;
			activity.optionsMenu.setFloorListVisible(show);
		} catch (Exception e) {
		}
	}

	public void resetFloors() {
		if (getFloorMap() != null) {
			getFloorMap().clear();

			try {
				activity.optionsMenu.setFloorListVisible(false);
			} catch (Exception e) {
			}
			setCurrentFloor(new SiteFloorInfo());
			// Id 0 is refilled with a default floor, so the map is never left empty by a reset.
			getFloorMap().put(0, getCurrentFloor().toString());
		}
	}

	public void selectSurveys(String filter) {
		Iterator it = getSurveys().keySet().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			if (PreSurveyPoint.matchesKey(name, filter)) {
				// Adds to the existing selection without clearing it; names parsing to the same
				// count replace each other.
				int key = PreSurveyPoint.parseCount(name);
				getSelectedSurveys().put(key, (PreSurveyPoint) getSurveys().get(name));
			}
		}
		refreshSurveyList();
	}

	public ArrayList findSurveysByName(String nameFilter) {
		ArrayList results = new ArrayList();
		Iterator it = getSurveys().keySet().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			if (PreSurveyPoint.matchesKey(name, nameFilter)) {
				results.add((PreSurveyPoint) getSurveys().get(name));
			}
		}

		return results;
	}

	public LinkedHashMap<Integer, String> getFloorMap() {
		return floorMap;
	}

	public ArrayList getFloorNames() {
		ArrayList floorNames = new ArrayList();

		if (getFloorMap() != null && getFloorMap().size() > 0) {
			Iterator it = getFloorMap().values().iterator();
			while (it.hasNext()) {
				String floorName = extractFloorName((String) it.next()); // Value
				if (floorName != null) {
					floorNames.add(floorName);
				}
			}
		}

		return floorNames;
	}

	public void setFloorFromString(String line) {
		setCurrentFloor(new SiteFloorInfo(line));
	}

	public DeploymentInfoDialog createFloorView() {
		return openFloorView(false);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean hasMultipleFloors() {
		return getFloorMap() != null && getFloorMap().size() > 1;
	}

	public HashMap getSurveys() {
		return surveys;
	}

	public void clearSelectedSurveys() {
		getSelectedSurveys().clear();
	}

	public void refreshSurveyList() {
		ArrayList surveyList = buildSurveyList();
		// The path list is replaced, not merged, so paths from earlier selections disappear.
		activity.wifiData.pathList.clear();
		activity.wifiData.pathList.addAll(surveyList);
		activity.wifiData.redrawPaths();
	}

	public SiteFloorInfo getCurrentFloor() {
		return currentFloor;
	}

	public String getFileName() {
		return fileName;
	}

	public void resetFileName() {
		fileName = "default_project.csv";
	}

	/**
	 * True when the current floor belongs to a named project and the survey data has changed
	 * since it was last saved.
	 */
	public boolean hasUnsavedChanges() {
		return getCurrentFloor().getProject() != null && MapModeState.getInstance().isPanEnabled();
	}

	/**
	 * Writes the project file under its current name without prompting, then marks the data saved.
	 */
	public void save() {
		new DeploymentCsvExporter(activity).saveToFile(getFileName(), true);
		MapModeState.getInstance().setZoomEnabled(true);
	}
}
