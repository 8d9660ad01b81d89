/*
 * Returns the chosen path to the caller: on a dialog click it puts activity.selectedPath under
 * SelectedFile in the result intent, sets result code 1 and finishes the activity.
 */
package com.tornevik.wificonsole.library;

import android.content.DialogInterface;

class FileSelectListener implements DialogInterface.OnClickListener {
	final FileExplorerActivity activity;
	FileSelectListener(FileExplorerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resultIntent.putExtra("SelectedFile", activity.selectedPath);
		activity.setResult(1, activity.resultIntent);
		activity.finish();
	}
}
