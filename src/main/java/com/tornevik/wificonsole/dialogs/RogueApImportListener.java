/*
 * Import button handler: it starts FileExplorerActivity for a result, passing the folder last
 * saved under ToLoadRogueApList, or null when none was saved.
 */
package com.tornevik.wificonsole.dialogs;

import android.content.Intent;
import android.view.View;

import com.tornevik.wificonsole.library.FileExplorerActivity;
import com.tornevik.wificonsole.util.LastPathEntry;

class RogueApImportListener implements View.OnClickListener {
	
	final RogueApDialog controller;
	
	RogueApImportListener(RogueApDialog c)
	{
		this.controller=c;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(controller.activity, FileExplorerActivity.class);
			LastPathEntry lpe = controller.activity.appSettings.getLastPath("ToLoadRogueApList");
			String strLastAccessedDirectory = (lpe != null) ? lpe.path : null;

			intent.putExtra("strLastAccessedDirectory", strLastAccessedDirectory);
			// The picked file comes back to the activity's onActivityResult under request code
			// 102.
			controller.activity.startActivityForResult(intent, 102);
		} catch (Exception ignore) {

		}
	}

}
