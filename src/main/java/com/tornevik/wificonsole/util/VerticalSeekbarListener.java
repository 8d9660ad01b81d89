package com.tornevik.wificonsole.util;

import android.widget.SeekBar;

/**
 * Keeps the seek bar's progress and runs its task on the bar's handler after each change. A
 * task still queued from an earlier change is dropped first.
 */
class VerticalSeekbarListener implements SeekBar.OnSeekBarChangeListener {
	final VerticalSeekbar owner;

	VerticalSeekbarListener(VerticalSeekbar owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		owner.progress = progress;
		if (owner.task != null) {
			owner.handler.removeCallbacks(owner.task);
			owner.handler.post(owner.task);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
