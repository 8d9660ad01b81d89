/*
 * Export button handler. It reads the stored MAC list and, when the list has entries, builds a
 * Save as dialog from the export layout: Yes passes that list to ExportApListClickListener and No
 * does nothing. The dialog is kept in controller.exportDialog. An empty list gives a toast
 * instead, and any exception is swallowed.
 */
package com.tornevik.wificonsole.dialogs;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.tornevik.wificonsole.library.LayoutResources;
import com.tornevik.wificonsole.library.MainScreenActivity;

import java.util.ArrayList;

class RogueApExportListener implements View.OnClickListener {
	
	final RogueApDialog controller;
	RogueApExportListener(RogueApDialog c)
	{
		this.controller=c;
	}

	@Override
	public void onClick(View v) {
		try {
			ArrayList rogueAplist = controller.activity.appSettings.getApMacList();
			if (rogueAplist.size() > 0) {
				LayoutInflater lif = controller.activity.getLayoutInflater();
				View textEntryView1 = lif.inflate(LayoutResources.wificonsole_export_aplist_from_db,
						null);

				AlertDialog.Builder builder = new AlertDialog.Builder(controller.activity);
				builder.setPositiveButton("Yes", new ExportApListClickListener(this,rogueAplist));

				// Set up the buttons
				builder.setNegativeButton("No", new NoOpClickListener(this));
				controller.exportDialog = builder.create();
				controller.exportDialog.setView(textEntryView1);
				controller.exportDialog.setTitle("Save as...");
				controller.exportDialog.setCancelable(true);

				// The dialog is built and stored even while the activity is finishing; only
				// showing it is skipped.
				if (!controller.activity.isFinishing())
					controller.exportDialog.show();
			} else {
				MainScreenActivity.showToast(controller.activity, "Rogue AP List Empty in Local DB. Nothing to Export", Toast.LENGTH_SHORT);
			}
		} catch (Exception ignore) {

		}
	}

}
