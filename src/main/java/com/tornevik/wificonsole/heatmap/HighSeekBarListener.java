/*
 * Keeps the high value label and the range labels in step with the high seek bar while it moves,
 * using the dialog's current floor and ceiling. It tracks only progress and text; the dialog's
 * stored values change on apply or on preset load.
 */
package com.tornevik.wificonsole.heatmap;

import android.widget.SeekBar;

import com.tornevik.wificonsole.util.MessageDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

class HighSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    int progress;
    final HeatmapColorBarDialog owner;

    HighSeekBarListener(HeatmapColorBarDialog owner) {
        this.owner = owner;
        // Start position on 0–100 from the dialog's values, e.g. -55 on -100..-10 gives 50.
        progress = (int) (100*(owner.highValue - owner.minValue) / (owner.maxValue - owner.minValue));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
        try {
            float newHigh = owner.minValue + progress * (owner.maxValue-owner.minValue) / 100;
            NumberFormat numberFormat = new DecimalFormat("#.#");
            owner.highValueText.setText(numberFormat.format(newHigh)+ " " + owner.unit);
            owner.highMinText.setText(numberFormat.format(owner.minValue));
            owner.highMaxText.setText(numberFormat.format(owner.maxValue));
        } catch (Exception eee) {
            new MessageDialog(owner.activity, "Invalid input", "Please enter valid inputs.").show();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sets the bar back to the last progress reported.
        owner.highSeekBar.setProgress(progress);
    }
}
