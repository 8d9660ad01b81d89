/*
 * Handles the save dialog's Yes button by reading the file name from the inflated view and
 * choosing the export path. An invalid name only shows a toast. A valid name ending ".csv" is used
 * as is for the CSV export. Any other valid name goes through withPdfExtension and starts the PDF
 * save. reportName is set before the task is started, because the delayed task reads it.
 */
package com.tornevik.wificonsole.system.survey.activesurvey;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.library.ResourceIds;
import com.tornevik.wificonsole.util.FileHelper;

class SavePdfClickListener implements DialogInterface.OnClickListener {
	final ActiveSurveyReport owner;
	private final View view;

	SavePdfClickListener(ActiveSurveyReport paramActiveSurveyReport, View paramView) {
		this.owner = paramActiveSurveyReport;
		this.view = paramView;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int id) {
		EditText pdfFileNameEditText = (EditText) this.view
				.findViewById(ResourceIds.editTextPdfFilename);
		String tempName = pdfFileNameEditText.getText().toString();

		if (!FileHelper.isValidFileName(tempName)) {
			MainScreenActivity.showToast(
					this.owner.activity,
					"Invalide or empty file name. Please retry...",
					Toast.LENGTH_LONG);
		} else if (FileHelper.isValidFileName(tempName)
				&& tempName.endsWith(".csv")) {
			// The dialog is dismissed before the export is queued, so it is gone when the delayed
			// task runs.
			owner.dialog.dismiss();
			owner.reportName = tempName;
			owner.addOverallStatistics();
		} else {
			owner.dialog.dismiss();
			owner.reportName = FileHelper.withPdfExtension(tempName);
			owner.startSaveToPdf();
		}

	}
}
