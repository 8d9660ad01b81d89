/*
 * Dialog button handler that turns map zooming back on when clicked.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;

import com.tornevik.wificonsole.system.MapModeState;

class StopSurveyClickListener implements DialogInterface.OnClickListener {
    final SaveSurveyToDbTask owner;

    StopSurveyClickListener(SaveSurveyToDbTask saveSurveyToDbTask) {
        owner = saveSurveyToDbTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MapModeState state = MapModeState.getInstance();
        state.setZoomEnabled(true);
    }
}
