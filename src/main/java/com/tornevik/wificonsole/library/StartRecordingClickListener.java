/*
 * Starts recording samples to a CSV file. A file named rssiexp.<timestamp>.csv is opened under
 * TorneVik_WiFi on external storage, its writers are stored on the activity and a header row is
 * written; then data capture starts, the buttons swap, and a timer runs SampleWriterTask at once
 * and every 10 ms after.
 */
package com.tornevik.wificonsole.library;

import android.os.Environment;
import android.view.View;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

class StartRecordingClickListener implements View.OnClickListener {
	final SpectrumAnalyzerActivity activity;
	StartRecordingClickListener(SpectrumAnalyzerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View button) {
		try {
			String currentDate = new SimpleDateFormat("yyyy.MMM.dd.HH.mm.ss.S").format(new Date());
			String extStorage = Environment.getExternalStorageDirectory() + "/TorneVik_WiFi/";
			// If mkdirs fails, FileWriter throws IOException and the click returns before capture
			// starts.
			if(!new File(extStorage).exists()) {
				new File(extStorage).mkdirs();
			}

			String fileName = extStorage + "rssiexp." + currentDate + ".csv";
			activity.fileWriter = new FileWriter(fileName);
			activity.bufferedWriter = new BufferedWriter(activity.fileWriter);
			activity.bufferedWriter.write(String.format("RSSI(dBm),Time(hh:mm:ss:ms),Frequency(KHz)\n"));
		} catch (IOException e) {
			return;
		}

		// Errors here are ignored, and steps that already ran, such as opening the file, are not
		// undone.
		try {
			activity.sweepManager.startDataCapture();
			activity.getDataButton.setEnabled(false);
			activity.stopGetDataButton.setEnabled(true);
			activity.refreshTimer = new Timer();
			activity.refreshTimer.schedule(new SampleWriterTask(activity), 0, 10);
			activity.getActionBar().setSelectedNavigationItem(1);
		}
		catch(Exception ex) {
			
		}
	}
}
