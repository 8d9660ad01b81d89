/*
 * Shared base for the survey download and upload helpers. It keeps the main activity whose survey
 * data they read, builds per-map zip names and gathers the image links attached to survey notes.
 */
package com.tornevik.wificonsole.system.download;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.survey.SurveyNote;

import java.util.ArrayList;

public class DownloadBase {
	protected MainScreenActivity activity;

	public DownloadBase(MainScreenActivity context) {
		activity = context;
	}

	/**
	 * For code ABC and map floor1.png this gives ABC_map_floor1.png.zip.
	 */
	protected static String buildZipName(String oneClickCode, String mapFileName) {
		return oneClickCode + "_map_" + mapFileName + ".zip";
	}

	protected ArrayList getFloorFileNames() {
		ArrayList fileList = new ArrayList();
		if (activity.wifiData.noteList.size() > 0) {
			for (SurveyNote note : (ArrayList<SurveyNote>) activity.wifiData.noteList) {
				if (note.getImageLink() != null && note.getImageLink().trim().length() > 0)
					fileList.add(note.getImageLink());
			}
		}
		return fileList;
	}

}
