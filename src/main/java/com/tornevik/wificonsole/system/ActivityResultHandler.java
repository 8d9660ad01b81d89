package com.tornevik.wificonsole.system;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tornevik.wificonsole.dialogs.RogueApDialog;
import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.download.MapDownloader;
import com.tornevik.wificonsole.system.report.ReportIssueDialog;
import com.tornevik.wificonsole.system.report.ReportSettings;
import com.tornevik.wificonsole.system.report2.ExportSurveyToCsv;
import com.tornevik.wificonsole.system.report2.ReportDialog;
import com.tornevik.wificonsole.system.report2.SurveyPdfWriter;
import com.tornevik.wificonsole.util.MessageDialog;

public class ActivityResultHandler {

	private MainScreenActivity activity;
	
	public ActivityResultHandler(MainScreenActivity mainActivity) {
		activity = mainActivity;
	}

	/**
	 * Retrieve the file path that was selected based on the returned intent data
	 * 
	 * @param data
	 * @return the selected file path, or null if it cannot be resolved
	 */
	private String getSelectedFilePath(Intent data) {
		// Resolves the file path through the MediaStore DATA column of the returned URI. A null
		// intent, empty cursor or missing column yields null, and callers pass that null on
		// unchanged.
		String selectedFilePath = null;
		Cursor cursor = null;
		try {
			Uri uri = data.getData();
			String[] projection = { MediaStore.Images.Media.DATA };
			cursor = activity.getContentResolver().query(uri, projection, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(projection[0]);
			selectedFilePath = cursor.getString(columnIndex);
		} catch (Exception e) {
			selectedFilePath = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return selectedFilePath;
	}

	/**
	 * This method is invoked when an activity has completed its task,
	 * 
	 * @param requestCode
	 *            using this code to check the caller activity or action
	 * @param resultCode
	 *            code indicating the condition of the completed task of a activity
	 * @param data
	 *            containing data returned by the completed task of a called activity
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Image pickers (103, 109, 110) check Activity.RESULT_OK, which is -1, while 104 and
			// the file chooser branch check for 1. The two checks are not interchangeable.
			if (requestCode == 103) {
				/*
				 * Set the selected image path as the overlay image
				 */
				if (resultCode == Activity.RESULT_OK) {
					String selectedFilePath = getSelectedFilePath(data);
					activity.mainView.onFloorSelected(selectedFilePath);
				}
			} else if (requestCode == 109) {
				/*
				 * Set the selected image path as the front page image
				 */
				if (resultCode == Activity.RESULT_OK) {
					String selectedFilePath = getSelectedFilePath(data);
					ReportDialog.getInstance().setFrontPageImage(selectedFilePath);
				}
			} else if (requestCode == 110) {
				/*
				 * Set the selected image path as the logo image
				 */
				if (resultCode == Activity.RESULT_OK) {
					String selectedFilePath = getSelectedFilePath(data);
					ReportDialog.getInstance().setLogoImage(selectedFilePath);
				}
			} else if (requestCode == 104) {
				if (resultCode == 1) {
					String selectedFile = data.getExtras().getString("SelectedFile");
					activity.wifiData.noteLayer.setCapturedImagePath(selectedFile);
					activity.wifiData.noteLayer.attachCapturedImage();
				}
			} else if (requestCode == 105) {
				// 105 and 106 are forwarded whatever the result code, leaving the note layer to
				// judge success.
				activity.wifiData.noteLayer.onActivityResult(requestCode, resultCode, data);
			} else if (requestCode == 106) {
				activity.wifiData.noteLayer.onActivityResult(requestCode, resultCode, data);
			} else if (requestCode == 107) {
				SurveyPdfWriter.onCssChartResult(requestCode, resultCode, data);
			} else {
				// A file was selected in the file chooser
				if (resultCode == 1) {
					Bundle msg = data.getExtras();
					
					if (requestCode == 100) {
						String selectedFile = msg.getString("SelectedFile");
						activity.mainView.loadFloor(selectedFile);
					} else if (requestCode == 101) {
						String selectedFile = msg.getString("SelectedFile");
						MapDownloader mapDownloader = new MapDownloader(activity);
						mapDownloader.retrieveSurveyFile(selectedFile);
					} else if (requestCode == 102) {
						RogueApDialog rogueDialog = new RogueApDialog(activity);
						String selectedFile = msg.getString("SelectedFile");
						rogueDialog.importRogueList(selectedFile);
						// This new RogueApDialog has shown no dialog of its own.
						if (rogueDialog.getDialog() != null) {
							rogueDialog.getDialog().dismiss();
						}
					} else if (requestCode == 108) {
						String selectedFile = msg.getString("SelectedFile");
						// Matching is by suffix and case-sensitive: "a.PDF" is ignored, as is any
						// other extension.
						if (selectedFile.endsWith(".pdf")) {
							SurveyPdfWriter writer = new SurveyPdfWriter(activity);
							writer.viewPdf(selectedFile);
						} else if (selectedFile.endsWith(".csv")) {
							ExportSurveyToCsv.openCsvFile(selectedFile);
						}
					} else if (requestCode == 111) {
						String selectedFile = msg.getString("SelectedFile");
						ReportIssueDialog reportDialog = new ReportIssueDialog(ReportSettings.MODE_DIRECT);
						reportDialog.setAttachmentPath(selectedFile);
						reportDialog.show();
					}
				}
			}
		} catch (Exception e) {
			// Any failure in any branch ends here; getMessage may be null, in which case the
			// dialog shows "null".
			MessageDialog messageDialog = new MessageDialog(activity, "Unable to perform the task due to: \r\n" + e.getMessage());
			messageDialog.show();
		}
	}
}
