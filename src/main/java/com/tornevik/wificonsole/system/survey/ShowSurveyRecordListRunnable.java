/*
 * UI-thread step after the record-list request. It checks the success flag, opens a dialog listing
 * each record's name and stores the parsed array in task.recordsArray. A click is handed to
 * SurveyRecordClickListener, which starts RetrieveSurveyDataTask for that index.
 */
package com.tornevik.wificonsole.system.survey;

import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * show survey record list in dialog
 */
class ShowSurveyRecordListRunnable implements Runnable {
	final RetrieveSurveyRecordListTask task;

	ShowSurveyRecordListRunnable(final RetrieveSurveyRecordListTask outerInstance) {
		this.task = outerInstance;
	}

	@Override
	public void run() {
		// A null response means the request produced nothing, so only a failure toast is shown.
		if (task.response != null) {
			try {
				// check for success tag
				int success = task.response.getInt(task.successKey);

				// Any success value other than 1 is reported as no records found.
				if (success == 1) {
					Dialog dialog = new Dialog(task.activity);

					dialog.setContentView(LayoutResources.wificonsole_listview_for_retrieved_surveyrecords);
					dialog.setTitle("Select the survey data set to retrieve");

					dialog.setCancelable(true);
					dialog.show();

					// The list is filled before setAdapter is called, so the adapter sees every
					// name without a change notification.
					List listItems = new ArrayList();
					ArrayAdapter adapter = new ArrayAdapter(
							task.activity.getBaseContext(),
							LayoutResources.row_for_retrieved_surveyrecords_listview,
							listItems);

					try {
						// A JSONException while reading records is only logged, leaving the names
						// read so far in a dialog that is already showing.
						task.recordsArray = task.response
								.getJSONArray(task.recordsKey);

						// looping through All surveyrecords
						for (int i = 0; i < task.recordsArray.length(); i++) {
							// adding each record name into List
							listItems.add(task.recordsArray.getJSONObject(i)
									.getString(task.recordNameKey));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					ListView lv = (ListView) dialog
							.findViewById(ResourceIds.listViewRetrievedSurveyRecords);
					lv.setAdapter(adapter);

					// Names are added in array order, so a list position equals the record's index
					// in recordsArray.
					lv.setOnItemClickListener(new SurveyRecordClickListener(
							this, dialog));
				} else {
					MainScreenActivity.showToast(task.activity.getBaseContext(),
							"No survey records found in WifiSurveyTable of DB",
							Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				// A missing success key lands here and is reported as a retrieval failure.
				MainScreenActivity.showToast(task.activity.getBaseContext(),
						"Failed to retrieve survey data", Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
		} else {
			MainScreenActivity.showToast(task.activity.getBaseContext(),
					"Failed to retrieve survey data", Toast.LENGTH_SHORT);
		}
	}
}
