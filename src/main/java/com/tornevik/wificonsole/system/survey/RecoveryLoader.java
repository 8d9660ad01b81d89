/*
 * Runs on the UI thread to read all stored records and keep the names containing the search text,
 * or every name when it is null. It then shows those names in the recovery dialog together with
 * the full record list.
 */
package com.tornevik.wificonsole.system.survey;

import java.util.ArrayList;
import java.util.List;

class RecoveryLoader implements Runnable {
	final SurveyRecovery survey;
	private final String searchText;

	RecoveryLoader(SurveyRecovery survey, String searchText) {
		this.survey = survey;
		this.searchText = searchText;
	}

	@Override
	public void run() {
		ArrayList recordList = new ArrayList();
		List names = survey.loadRecordNames(recordList);
		List filtered = survey.filterByName(searchText, names);
		survey.showRecoveryDialog(filtered, recordList);
	}
}
