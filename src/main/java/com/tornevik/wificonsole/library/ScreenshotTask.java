/*
 * Saves a captured bitmap and links it to a new survey note, then tells the user the outcome in a
 * message dialog. Success reports the file path and the note's index; any exception replaces that
 * text with its message, and the dialog is shown either way.
 */
package com.tornevik.wificonsole.library;

import android.graphics.Bitmap;
import android.text.format.DateFormat;

import com.tornevik.wificonsole.overlay.SurveyNotesPainter;
import com.tornevik.wificonsole.system.survey.SurveyNote;
import com.tornevik.wificonsole.util.MessageDialog;
import com.tornevik.wificonsole.util.capture.CssSnapshotHolder;

import java.util.Date;

class ScreenshotTask implements Runnable {
	final SpectrumAnalyzerActivity activity;
	private final CssSnapshotHolder screenshotFile;
	private final Bitmap bitmap;
	ScreenshotTask(SpectrumAnalyzerActivity activity, CssSnapshotHolder screenshotFile, Bitmap bitmap) {
		this.activity = activity;
		this.screenshotFile = screenshotFile;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
		String message = "";
		try {
			// Saved first, so a failed save throws before any note is created.
			screenshotFile.save(bitmap);
			
			//attaching image to survey note
			SurveyNote sn = SurveyNotesPainter.getInstance().createNote();
			String imageFilePath = screenshotFile.getFilePath();
			SurveyNotesPainter.getInstance().setCapturedImagePath(imageFilePath);
			SurveyNotesPainter.getInstance().attachImage(imageFilePath);
			// Twelve-hour clock with no AM/PM marker, so captures at the same clock time in the
			// morning and the evening give the same text.
			String sz = (String) DateFormat.format("ddMMyy_hhmmss", 
					new Date());
			sn.setDescription("snapshot of spectrum at " + sz);
			sn.setImageLink(SurveyNotesPainter.getInstance().getImageFileName());
			 
			
			message = "Screenshot is taken and saved to " + screenshotFile.getFilePath() + "\r\n\r\nIt is aslo shown in Note#" + sn.getIndex() + " on the floormap.";
		}
		catch (Exception e) {
			message = "Unable to take screenshot due to " + e.getMessage();
		}
		new MessageDialog(activity, message).show();
	}
}
