package com.tornevik.wificonsole.util.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.format.DateFormat;
import android.view.View;

import com.tornevik.wificonsole.library.MainScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Draws a view, or the whole activity window, into a bitmap and writes bitmaps as PNG files.
 * Without a given path the file gets a time-stamped name in MainScreenActivity.csvFolderPath.
 */
public class CssSnapshotHolder {
	private String filePath;
	private boolean ready;

	/**
	 * The activity's decor view, as shown on screen.
	 */
	public Bitmap captureScreen(Activity activity) {
		return captureView(activity.getWindow().getDecorView().getRootView());
	}

	public Bitmap captureView(View view) {
		ready = false;
		int width = Math.max(1, view.getWidth());
		int height = Math.max(1, view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		ready = true;
		return bitmap;
	}

	/**
	 * Saves under a new time-stamped name; getFilePath gives it afterwards.
	 */
	public boolean save(Bitmap bitmap) {
		String name = "snapshot_" + DateFormat.format("yyyyMMdd_kkmmss", new Date()) + ".png";
		return save(bitmap, MainScreenActivity.csvFolderPath + File.separator + name);
	}

	public boolean save(Bitmap bitmap, String path) {
		ready = false;
		filePath = path;
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		boolean saved = false;
		try {
			out = new FileOutputStream(file);
			saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					saved = false;
				}
			}
		}
		ready = saved;
		return saved;
	}

	/**
	 * The file of the last save.
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * True once the last capture or save has completed.
	 */
	public boolean isReady() {
		return ready;
	}
}
