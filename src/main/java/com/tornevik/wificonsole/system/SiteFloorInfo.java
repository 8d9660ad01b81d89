/*
 * Holds one floor's site, floor, map file, scale and survey metadata, and converts it to and from
 * the pipe-and-colon text that serialize produces. ProjectManager stores this text as its floor
 * map values.
 */
package com.tornevik.wificonsole.system;

public class SiteFloorInfo {

	/**
	 * Set true only when a parsing constructor reads every field; the no-argument constructor
	 * leaves it false.
	 */
	private boolean valid;
	private String siteName;
	private String floorName;
	private String mapFile;
	private float scale;
	private String network;
	private String rssi;
	private String note;
	private String surveyType;
	private String project;

	public SiteFloorInfo() {
		siteName = "Site0";
		floorName = "floor0";
		mapFile = null;
		// scale is kept as the viewport scale divided by 100.
		scale = MapViewport.defaultScale / 100.0f;
		network = "NA";
		rssi = "99";
		surveyType = "Deployment";
		project = null;
	}

	public SiteFloorInfo(String csvLine) {
		valid = false;
		try {
			// Expects the layout that serialize writes. For example, "A
			// B:1|m.png:0.5:NA:99:x:Deployment:P" gives site "AB", floor "1", map "m.png" and
			// scale 0.5. A missing field throws, the exception is caught, and the remaining fields
			// stay unset with valid false.
			String[] values = csvLine.split("\\|");
			String[] site_floor = values[0].split(":");
			String[] floor_config = values[1].split(":");

			siteName = site_floor[0].replaceAll("\\s", "");
			floorName = site_floor[1].replaceAll("\\s", "");
			// Unlike the other fields, the map file keeps its whitespace.
			mapFile = floor_config[0];
			scale = Float.parseFloat(floor_config[1].replaceAll("\\s", ""));
			network = floor_config[2].replaceAll("\\s", "");
			rssi = floor_config[3].replaceAll("\\s", "");
			note = floor_config[4].replaceAll("\\s", "");
			surveyType = floor_config[5].replaceAll("\\s", "");
			project = floor_config[6].replaceAll("\\s", "");
			valid = true;
		} catch (Exception e) {
		}

	}

	public SiteFloorInfo(String site, String floor, String map, float scale, String config) {
		valid = false;
		try {
			siteName = site.replaceAll("\\s", "");
			floorName = floor.replaceAll("\\s", "");
			this.mapFile = map;
			this.scale = scale;
			String[] configs = config.split(":");

			network = configs[0].replaceAll("\\s", "");
			rssi = configs[1].replaceAll("\\s", "");
			note = configs[2].replaceAll("\\s", "");
			surveyType = configs[3].replaceAll("\\s", "");
			project = configs[4].replaceAll("\\s", "");
			valid = true;
		} catch (Exception e) {
		}

	}

	public String serialize() {
		// A null note or project is written as the text "null".
		return siteName + ":" + floorName + "|" + mapFile + ":" + scale + ":" + network + ":" + rssi + ":" + note + ":" + surveyType + ":" + project;
	}

	public void setScale(float scale) {
		// Takes the viewport's scale, so 150 is stored as 1.5; ProjectManager.applySiteSettings
		// multiplies it by 100 again.
		this.scale = scale / 100.0f;
	}

	public void setMapFile(String mapFile) {
		this.mapFile = mapFile;
	}

	public String serializeMetadata() {
		return network + ":" + rssi + ":" + note + ":" + surveyType + ":" + project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getFloorName() {
		return floorName;
	}

	public String getMapFile() {
		return mapFile;
	}

	public float getScale() {
		return scale;
	}

	public String getNetwork() {
		return network;
	}

	public String getRssi() {
		return rssi;
	}

	public String getProject() {
		return project;
	}

	public String getUniqueKey() {
		return project + "-" + siteName + "-" + floorName;
	}

	public boolean isValid() {
		return valid;
	}

	@Override
	public String toString() {
		return serialize();
	}
}
