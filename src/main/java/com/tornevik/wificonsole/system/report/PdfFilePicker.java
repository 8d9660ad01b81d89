/*
 * Opens FileExplorerActivity on the stored PDF folder, passing ".pdf" as the fileType extra, and
 * starts it for a result with request code 111 on the app context, which must be a
 * MainScreenActivity.
 */
package com.tornevik.wificonsole.system.report;

import android.content.Intent;

import com.tornevik.wificonsole.library.FileExplorerActivity;
import com.tornevik.wificonsole.library.MainScreenActivity;

public class PdfFilePicker {

	public void openPicker()
	{
		Intent intent = new Intent(MainScreenActivity.appContext,FileExplorerActivity.class);
		intent.putExtra("strLastAccessedDirectory", MainScreenActivity.pdfFolderPath);
		intent.putExtra("fileType", ".pdf");
		MainScreenActivity activity= (MainScreenActivity) MainScreenActivity.appContext;
		activity.startActivityForResult(intent, 111);	
	}

}
