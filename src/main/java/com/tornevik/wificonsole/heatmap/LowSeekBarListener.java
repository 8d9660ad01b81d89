/*
 * Mirrors the high listener for the low seek bar, updating only the low value label as the bar
 * moves; the stored low value is not changed here.
 */
package com.tornevik.wificonsole.heatmap;

import android.widget.SeekBar;

import com.tornevik.wificonsole.util.MessageDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

class LowSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    int progress;
    final HeatmapColorBarDialog owner;

    LowSeekBarListener(HeatmapColorBarDialog owner) {
        this.owner = owner;
        progress = (int) (100*(owner.lowValue - owner.minValue) / (owner.maxValue-owner.minValue));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
        try {
            // Example: progress 5 on -100..-10 gives -95.5, shown as "-95.5 dBm" by the
            // one-decimal format.
            float newLow = owner.minValue + progress * (owner.maxValue-owner.minValue) / 100;
            NumberFormat numberFormat = new DecimalFormat("#.#");
            owner.lowValueText.setText(numberFormat.format(newLow)+ " " + owner.unit);
        } catch (Exception eee) {
            new MessageDialog(owner.activity, "Invalid input", "Please enter valid inputs.").show();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reapplies the last progress reported once dragging stops.
        owner.lowSeekBar.setProgress(progress);
    }
}
