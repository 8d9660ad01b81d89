/*
 * Timer task that runs once a survey file has loaded. It shows the floor list when the survey has
 * points and at least one floor, then records the file's bare name in the data store.
 */
package com.tornevik.wificonsole.system.download;

import android.util.Log;

import com.tornevik.wificonsole.system.survey.SurveyFetcher;
import com.tornevik.wificonsole.util.IdleTimer;

import java.io.File;

class LoadFloorTask extends IdleTimer {
	private final String fileName;
	private final SurveyFetcher surveyFetcher;
	final MapDownloader owner;

	LoadFloorTask(MapDownloader owner, SurveyFetcher surveyFetcher, String fileName) {
		this.owner = owner;
		this.surveyFetcher = surveyFetcher;
		this.fileName = fileName;
	}

	@Override
	public void onTimeout() {
		int nFloors = owner.activity.wifiData.getDataStore().getFloorMap().size();
		Log.d("loadFloorByFileName", "step 4e nFloors=" + nFloors);
		if (surveyFetcher.hasPoints() && nFloors > 0)
			owner.showFloorList();
		try {
			// Only the last path segment is stored, so dir/AB12.csv becomes AB12.csv. Any failure
			// here is ignored.
			String justName = new File(fileName).getName();
			owner.activity.wifiData.getDataStore().setFileName(justName);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean shouldTick() {
		return surveyFetcher.isLoaded();
	}
}
