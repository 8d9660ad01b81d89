/*
 * Captures a bitmap of the given view with CssSnapshotHolder and saves it. On success it returns
 * the saved file path as the activity result and leaves ShowCssChartActivity through
 * onBackPressed. Both exit paths clear snapshotRequested.
 */
package com.tornevik.wificonsole.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.tornevik.wificonsole.util.capture.CssSnapshotHolder;

class SnapshotSaveRunnable implements Runnable{
	final ShowCssChartActivity activity;
	private final CssSnapshotHolder snapshotter;
	private final View view;
	SnapshotSaveRunnable(ShowCssChartActivity activity,CssSnapshotHolder snapshotter, View view)
	{
		this.activity = activity;
		this.snapshotter = snapshotter;
		this.view = view;
	}
	
	
	
	@Override
	public void run() {
		try{
			Bitmap bitmap = snapshotter.captureView(view);
			//Check if saved to device
			if (Boolean.valueOf(snapshotter.save(bitmap))){
				Intent i= new Intent();
				String filepath =snapshotter.getFilePath();
				i.putExtra("RESULT_CSS_SNAPSHOT_FILEPATH",filepath);
				// Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller
				// must test for 1 and read the path from the RESULT_CSS_SNAPSHOT_FILEPATH extra.
				activity.setResult(1, i);
				activity.snapshotRequested = false;			
				activity.onBackPressed();
			}
		}catch(Exception e)
		{
			// Any failure in capture or save reports RESULT_CANCELED with no data and leaves the
			// same way.
			activity.setResult(Activity.RESULT_CANCELED);
			activity.snapshotRequested = false;
			activity.onBackPressed();
			
		}

	}

}
