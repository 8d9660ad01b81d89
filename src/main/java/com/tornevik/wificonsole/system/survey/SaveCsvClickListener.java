/*
 * Positive-button handler of the CSV save dialog. If FileHelper rejects the typed name, it shows a
 * long toast and saves nothing. Otherwise it passes the name through FileHelper.withCsvExtension
 * and calls saveSurvey, which reports the result in a message dialog.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.FileHelper;

class SaveCsvClickListener implements DialogInterface.OnClickListener
{
	final CsvSurveySaver csvSaver;
	private final EditText filenameField;

	SaveCsvClickListener(CsvSurveySaver saveSurveyToCsv, EditText editText)
	{	
		this.csvSaver = saveSurveyToCsv;
		this.filenameField = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String tmpfileName = this.filenameField.getText().toString();
		boolean isValidFilename = FileHelper.isValidFileName(tmpfileName);
		if (!isValidFilename) {
			MainScreenActivity.showToast(csvSaver.activity, "The file name is empty or invalid. Retry...", Toast.LENGTH_LONG);
		} else {
			String fileName = FileHelper.withCsvExtension(tmpfileName);
			csvSaver.saveSurvey(fileName);
		}
	}
}
