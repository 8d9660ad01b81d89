/*
 * Planned survey location read from text: parseSummary and parseDetailed fill preSurveyId and the
 * map coordinates from two string formats, and toPreSurveyString writes the summary format back
 * out. The surveyed flag marks whether the location has been measured. Static helpers count
 * pending (not yet surveyed) points, sort points by preSurveyId through PreSurveyPointComparator,
 * and build or compare colon-separated keys. createViews is overridden so these points get a grey
 * icon and their own view id range when placed on the map.
 */
package com.tornevik.wificonsole.system.survey;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tornevik.wificonsole.library.DrawableIds;
import com.tornevik.wificonsole.library.MainScreenActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * 
 * Object for supply parsed point information
 * 
 * 
 */

public class PreSurveyPoint extends SurveyPoint {
	private boolean surveyed = false;
	private int preSurveyId = 0;

	@Override
	public SurveyPoint createViews(MainScreenActivity activity, int surveyCount) {
		return createPreSurveyViews(activity, surveyCount);
	}

	public PreSurveyPoint createPreSurveyViews(MainScreenActivity activity, int surveyCount) {
		pointIcon = new ImageView(activity.getBaseContext());
		// Icon ids start at 1200 and label ids at 1400, apart from the 400 and 600 offsets in
		// SurveyPoint.createViews, so point 3 gets ids 1203 and 1403.
		pointIcon.setId(surveyCount + 1200);
		applyIcon();

		RelativeLayout.LayoutParams imgViewLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgViewLayout.setMargins(pixelX, pixelY, 0, 0);

		pointIcon.setLayoutParams(imgViewLayout);

		pointLabel = new TextView(activity.getBaseContext());
		pointLabel.setId(surveyCount + 1400);

		pointLabel.setText("#" + String.valueOf(surveyCount));
		pointLabel.setTextColor(Color.RED);
		RelativeLayout.LayoutParams textViewLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewLayout.setMargins(pixelX + 8, pixelY - 20, 0, 0);
		pointLabel.setLayoutParams(textViewLayout);
		return this;
	}

	@Override
	protected void applyIcon() {
		pointIcon.setImageResource(DrawableIds.ic_survey_circle_grey);
	}

	public PreSurveyPoint() {
		super();
	}

	/**
	 * Counts points whose surveyed flag is false; an empty set gives 0, which makes hasPending
	 * false.
	 */
	public static int countPending(Set<PreSurveyPoint> preSurvey) {
		int ret = 0;
		for (PreSurveyPoint c : preSurvey) {
			if (!c.isSurveyed()) {
				ret++;
			}
		}
		return ret;
	}

	public static String buildKey(String format, String ssid, int surveyId) {
		// All whitespace is stripped after joining, so buildKey("csv", "My Net", 5) gives
		// "csv:MyNet:5".
		return (format + ":" + ssid + ":" + surveyId).replaceAll("\\s", "");
	}

	public static void sortPoints(ArrayList<PreSurveyPoint> targets) {
		Collections.sort(targets, new PreSurveyPointComparator());
	}

	/**
	 * key must contain "|", and the text before its first "|" must be a prefix of storedKey;
	 * storedKey must also split into exactly three ":" parts. A null storedKey gives false.
	 * Example: storedKey "csv:Lab:4" and key "csv:Lab|x" give true.
	 */
	public static boolean matchesKey(String storedKey, String key) {
		boolean ret = false;
		String keyToSearch = storedKey;
		String[] elementToSearch = keyToSearch != null ? keyToSearch
				.split(":") : null;

		if (keyToSearch != null) {
			String keyPartToValidate = key.substring(0, key.indexOf("|"));
			ret = keyToSearch.startsWith(keyPartToValidate);
		}
		if (elementToSearch == null || elementToSearch.length != 3) {
			ret = false;
		}
		return ret;
	}

	public static boolean hasPending(Set<PreSurveyPoint> preSurvey) {
		return countPending(preSurvey) != 0;
	}

	/**
	 * Reads the third ":" field as an int, so "csv:Lab:4" gives 4; a null key, fewer than three
	 * parts or a non-numeric field all give 0.
	 */
	public static int parseCount(String key) {
		int ret = 0;
		try {
			ret = Integer.parseInt(key.split(":")[2]);
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}

	public void setSurveyed(boolean surveyed) {
		this.surveyed = surveyed;
	}

	/**
	 * The id is the text from one character after "preSurvey" up to the character before "fields",
	 * and the coordinates are the first two comma-separated values after "fields,string,".
	 * Example: "preSurvey:7,fields,string,[12.5,30.0]" gives id 7, mapX 12.5 and mapY 30.0. Any
	 * exception returns false, and preSurveyId may already have been changed by then.
	 */
	public boolean parseDetailed(String scans) {
		boolean ret = true;
		try {
			String[] values = null;
			float mapX = 0;
			float mapY = 0;
			this.preSurveyId = Integer.parseInt(scans.substring(
					scans.indexOf("preSurvey") + "preSurvey".length() + 1,
					scans.indexOf("fields") - 1));
			values = scans.substring(scans.indexOf("fields,string,")
					+ "fields,string,".length()).split(",");
			mapX = Float.parseFloat(values[0].substring(values[0].indexOf("[")
					+ "[".length()));
			mapY = Float.parseFloat(values[1].substring(0, values[1]
					.indexOf("]")));
			this.mapX = mapX;
			this.mapY = mapY;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	public boolean parseSummary(String cfg) {
		boolean ret = true;
		// The prefix length is cut from the start of cfg, so "PreSurvey." is expected at position
		// 0.
		if (cfg != null && cfg.indexOf("PreSurvey.") >= 0) {
			String[] values = null;
			values = cfg.substring("PreSurvey.".length()).split(":");
			if (values != null && values.length > 0) {
				try {
					float mapX = 0.0f;
					float mapY = 0.0f;
					this.preSurveyId = Integer.parseInt(values[0]);
					if (values.length > 1) {
						ret = true;
						String[] position = values[1].split(",");
						mapX = Float.parseFloat(position[0].substring(position[0].indexOf("[") + "[".length()));
						mapY = Float.parseFloat(position[1].substring(0, position[1].indexOf("]")));
						this.mapX = mapX;
						this.mapY = mapY;
					} else {
						// With only an id present, preSurveyId is still stored but false is
						// returned because no position was read.
						ret = false;
					}
					if (values.length > 2) {
						// The surveyed flag changes only when a third part exists, and only the
						// value 1 marks the point as surveyed.
						this.setSurveyed(Integer.parseInt(values[2]) == 1);
					}

				} catch (Exception e) {
					ret = false;
				}
			} else {
				ret = false;
			}
		} else {
			ret = false;
		}

		return ret;
	}

	public int getPreSurveyId() {
		return preSurveyId;
	}

	public boolean isSurveyed() {
		return surveyed;
	}

	/**
	 * Builds the form parseSummary reads, e.g. id 7 at (12.5, 30.0), surveyed, gives
	 * "PreSurvey.7:[12.5,30.0]:1".
	 */
	public String toPreSurveyString() {
		String ret = "PreSurvey.";
		ret += String.valueOf(this.getPreSurveyId()) + ":";
		String position = "[" + mapX + "," + mapY + "]";
		ret += position + ":";
		ret += this.isSurveyed() ? "1" : "0";
		return ret;
	}
}
