/*
 * Keeps the interval text in step with the seek bar. Each progress change writes
 * progressToTime(progress) into the text, and that text is what save stores; for example, 50 gives
 * 50*18/99+2 = 11.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import android.widget.SeekBar;

class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
			
		int lastProgress;
		final IPerfSettingsDialog iperfSettingsDialog;
		
		TimeSeekBarListener(IPerfSettingsDialog dialog){
			iperfSettingsDialog = dialog;
			lastProgress = 0; 
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				iperfSettingsDialog.timeIntervalValueText.setText(iperfSettingsDialog.progressToTime(progress));
				lastProgress = progress;
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Reapplies the last reported progress when the touch ends.
			iperfSettingsDialog.timeIntervalSeekBar.setProgress(lastProgress);
		}
	}
