/*
 * A dialog that reads a One-Click Code from the user and passes it, upper-cased, to the owning
 * SurveyUploader's uploadInBackground. A null or empty entry only shows a long toast.
 */
package com.tornevik.wificonsole.system.download;

import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.StringInputDialog;

class OneClickCodeAction extends StringInputDialog {

	final SurveyUploader owner;

	OneClickCodeAction(SurveyUploader owner, MainScreenActivity activity,
			String title, String message) {
		super(activity, title, message);
		this.owner = owner;
	}

	@Override
	public void onYes() {
		String text = this.getText();
		if (text == null || text.length() == 0)
			MainScreenActivity.showToast(owner.activity,
					"Please enter a valid One-Click Code", Toast.LENGTH_LONG);
		else {
			// Upper-casing makes a code typed as "ab12" go on as "AB12".
			String code = text.toUpperCase();
			owner.uploadInBackground(code);
		}
	}
}
