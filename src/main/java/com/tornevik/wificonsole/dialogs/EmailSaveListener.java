/*
 * Writes the three email fields from the email settings dialog to the preconfig file, one per
 * line, and closes the dialog once the write has completed.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tornevik.wificonsole.util.ConfigFiles;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class EmailSaveListener implements View.OnClickListener {
	private final File path;
	private final EditText emailId1;
	private final EditText emailId2;
	private final EditText emailId3;

	private final Dialog dialog;

	EmailSaveListener(File path, EditText emailId1, EditText emailId2,
			EditText emailId3, Dialog dialog) {
		this.path = path;
		this.emailId1 = emailId1;
		this.emailId2 = emailId2;
		this.emailId3 = emailId3;

		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {

			String eol = "\n";

			FileWriter fw;
			try {

				// The false flag overwrites the file instead of appending. After a successful
				// write it holds the three entries in field order, which is the order
				// EmailSettingsDialog reads them back.
				fw = new FileWriter(path + "/"
						+ ConfigFiles.preconfigFileName, false);
				fw.write(emailId1.getText().toString() + eol);
				fw.write(emailId2.getText().toString() + eol);
				fw.write(emailId3.getText().toString() + eol);
				fw.close();

			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(v.getContext(), "Could not save email addresses",
						Toast.LENGTH_LONG).show();
				// Returning here skips the dismissal below, so the dialog stays open with its
				// entries after the error toast.
				return;
			}

		} catch (Exception ex) {

		}
		// Runs only when the write did not fail with an I/O error.
		dialog.dismiss();
	}

}
