/*
 * Confirms a filename dialog: invalid typed text only triggers a long toast, otherwise the name
 * goes through FileHelper.withCsvExtension and the exporter saves under it.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.FileHelper;

class FilenameConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Also supplies the activity the error toast is shown on.
	 */
	final DeploymentCsvExporter exporter;
	private final EditText editText;
	
	FilenameConfirmListener(DeploymentCsvExporter exporter, EditText editText) {
		this.exporter = exporter;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String userInput = editText.getText().toString();
		if (!FileHelper.isValidFileName(userInput)) {
			MainScreenActivity.showToast(exporter.activity,
					"The file name is empty or invalid. Retry...",
					Toast.LENGTH_LONG);
			// Stop here so nothing is saved under a rejected name.
			return;
		}

		String inputFilename = FileHelper.withCsvExtension(userInput);
		exporter.saveAs(inputFilename);
	}
}
