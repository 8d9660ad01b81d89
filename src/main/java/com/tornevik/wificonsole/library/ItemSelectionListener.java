/*
 * Applies a preset chosen from a list: the selected position becomes activity.selectedConfig, then
 * showPresetConfig runs; any exception is swallowed without notice.
 */
package com.tornevik.wificonsole.library;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
	final SpectrumAnalyzerActivity activity;
	ItemSelectionListener(SpectrumAnalyzerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, 
			int pos, long id) {
		try {
			// Stored before showPresetConfig so the new position is already in place when it runs.
			activity.selectedConfig = pos;
			activity.showPresetConfig();
		}
		catch(Exception ex) {
			
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing.
	}
}
