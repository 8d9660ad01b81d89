/*
 * Reloads the dialog's range, sliders and labels from the chosen preset whenever the metric
 * spinner reports a selection, replacing any unapplied slider positions.
 */
package com.tornevik.wificonsole.heatmap;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final HeatmapColorBarDialog owner;

    SpinnerSelectionListener(HeatmapColorBarDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.loadSelectedPreset();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
