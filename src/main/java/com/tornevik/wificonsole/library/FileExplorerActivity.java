/*
 * Lets the user browse external storage and pick a file. onCreate takes the start directory and an
 * extension filter from the intent extras. populateList then fills the list with a root entry, a
 * parent entry, visible readable subdirectories with a trailing slash, and matching files.
 * Clicking a directory lists it in turn. Clicking a file stores its path in selectedPath and shows
 * a reused dialog whose OK button is handled by FileSelectListener.
 */
package com.tornevik.wificonsole.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * Opens a file explorer
 */
public class FileExplorerActivity extends ListActivity {

	private String currentDir;
	private String rootDir;
	/**
	 * Ends with "/", so clicks on it take the directory branch, where it is matched ignoring case.
	 */
	private static String parentEntry = "../";
	private List entries = null;
	private AlertDialog dialog;
	Intent resultIntent;
	private String logTag = "WiFiSurveyorFileExplorerActivity";
	String selectedPath = null;
	/**
	 * Null means every file is listed; otherwise it holds the allowed extensions.
	 */
	private String fileTypeFilter;

	private void populateList(String path) {

		entries = new ArrayList();
		// rootDir ends and starts with "/", so a click on it is treated as a directory and
		// replaces currentDir directly.
		if (!path.equals(rootDir))
			entries.add(rootDir);
		entries.add(parentEntry);

		// listFiles returns null when the path can't be listed; the list then holds only the
		// navigation entries.
		File dirs[] = new File(path).listFiles();
		String extFromName = null;
		String[] split = null;
		if (dirs != null) {
			for (File f : dirs) {
				if (!f.isHidden() && f.canRead()) {
					if (f.isDirectory()) {
						entries.add(f.getName() + "/");
					} else if (f.getName() != null) {
						try {
							// The extension is the text after the last dot, so "scan.v2.csv"
							// gives "csv". contains matches substrings of fileTypeFilter.
							split = f.getName().split("\\.");
							// A name without a dot has no extension and is shown only when no
							// filter is set.
							extFromName = split.length > 1 ? split[split.length - 1] : null;
							if (fileTypeFilter == null
									|| (extFromName != null && fileTypeFilter
											.contains(extFromName))) {
								entries.add(f.getName());
							}
						} catch (Exception e) {

						}
					}
				}
			}
		}

		TextView pathOnScreen = (TextView) findViewById(ResourceIds.path);
		pathOnScreen.setText("Path: " + path);
		setListAdapter(new ArrayAdapter(this,
				LayoutResources.row_for_file_explorer_listview, entries));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileTypeFilter = null;
		setContentView(LayoutResources.file_explorer);
		 // SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists from API level 9, so older devices keep the
		 // default orientation.
		 if (Build.VERSION.SDK_INT >= 9) {
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		 }
		 
		rootDir = Environment.getExternalStorageDirectory().getPath();
		// The trailing slash lets the root entry pass the endsWith("/") and startsWith("/") checks
		// in onListItemClick.
		if (!rootDir.endsWith("/"))
			rootDir += "/";

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Either extra may be absent; a missing directory is replaced below, and a missing
			// type leaves the filter null.
			currentDir = extras.getString("strLastAccessedDirectory");
			fileTypeFilter = extras.getString("fileType");
		} else
			currentDir = Environment.getExternalStorageDirectory().getPath();

		// If no directory is requested or it cannot be listed, browsing starts at external storage.
		if (currentDir == null || new File(currentDir).listFiles() == null)
			currentDir = Environment.getExternalStorageDirectory().getPath();

		populateList(currentDir);
		resultIntent = new Intent();
		// One dialog is reused for every file click; its title and message are replaced each time.
		dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("TorneVik");
		dialog.setIcon(DrawableIds.ic_menu_info_details);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new FileSelectListener(this));

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setResult(Activity.RESULT_CANCELED, resultIntent);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Entries ending in "/" are directories: an absolute one replaces currentDir, "../" moves
		// to the parent, and any other name is resolved against currentDir.
		if (((String) entries.get(position)).endsWith("/")) {
			if (((String) entries.get(position)).startsWith("/"))
				currentDir = ((String) entries.get(position));
			else if (((String) entries.get(position))
					.equalsIgnoreCase(parentEntry)) {
				File parent = new File(currentDir).getParentFile();
				// the file system root has no parent; stay where we are
				if (parent != null)
					currentDir = parent.getAbsolutePath();
			} else
				currentDir = new File(currentDir, (String) entries.get(position))
						.getAbsolutePath();

			populateList(currentDir);
		}

		else {
			// The file is resolved against currentDir, and its path is stored before the dialog is
			// shown, so it is set when OK is pressed.
			File selectedFile = new File(currentDir,
					(String) entries.get(position));
			selectedPath = selectedFile.getPath();
			dialog.setTitle(selectedFile.getName());
			dialog.setMessage("Click OK to select the file");
			dialog.show();
		}
	}
}
