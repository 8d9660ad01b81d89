/*
 * Input dialog for a one-click code; confirming it calls MapDownloader.downloadSurveyByCode with
 * the entered code.
 */
package com.tornevik.wificonsole.system.download;

import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.util.StringInputDialog;

class OneClickCodeDialog extends StringInputDialog {
	final MapDownloader owner;

	OneClickCodeDialog(MapDownloader owner, MainScreenActivity context, String title, String oneClickCode) {
		super(context, title, oneClickCode);
		this.owner = owner;
	}
    
	@Override
	public void onYes() {
		String oneClickCode = getText();
		if (oneClickCode != null && oneClickCode.length() != 0) {
			// Codes are upper-cased, so ab12 is looked up as AB12 both locally and on the server.
			// Empty input only shows a toast.
			oneClickCode = oneClickCode.toUpperCase();
			owner.downloadSurveyByCode(oneClickCode);
		}
		else {
			MainScreenActivity.showToast(owner.activity, "Please enter a valid One-Click Code", Toast.LENGTH_LONG);
		}				    		
	}
}
