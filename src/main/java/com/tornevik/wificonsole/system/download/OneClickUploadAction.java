/*
 * A dialog that reads a One-Click Code and starts an UploadSurveyTask with it, upper-cased. A null
 * or empty entry only shows a long toast and starts nothing.
 */
package com.tornevik.wificonsole.system.download;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.StringInputDialog;

class OneClickUploadAction extends StringInputDialog {

	final SurveyUploader owner;

	OneClickUploadAction(SurveyUploader owner, MainScreenActivity activity,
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
			String code = text.toUpperCase();
			// From API level 11, execute runs tasks one at a time, so the thread-pool executor is
			// named explicitly. Older levels use plain execute.
			if (Build.VERSION.SDK_INT >= 11)
				new UploadSurveyTask(owner).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[]{code});
			else
				new UploadSurveyTask(owner).execute(new String[]{code});
		}
	}
}
