/*
 * Orders PreSurveyPoint instances by ascending preSurveyId, returning -1, 0 or 1;
 * PreSurveyPoint.sortPoints uses it, and equal ids compare as 0.
 */
package com.tornevik.wificonsole.system.survey;

import java.util.Comparator;

/**
 * 
 * Comparator for use between instances of PreSurveyPoint
 * 
 *
 */
class PreSurveyPointComparator implements Comparator<PreSurveyPoint> {
	@Override
	public int compare(PreSurveyPoint c1, PreSurveyPoint c2) {
		return compareByPreSurveyId(c1, c2);
	}

	public int compareByPreSurveyId(PreSurveyPoint c1, PreSurveyPoint c2) {
		return c1.getPreSurveyId() < c2.getPreSurveyId() ? -1 : (c1.getPreSurveyId() == c2.getPreSurveyId() ? 0 : 1);
	}
}
