/*
 * Dialog cancel handler that turns map zooming back on when the dialog is dismissed without a
 * button.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;

import com.tornevik.wificonsole.system.MapModeState;

class SurveyCancelListener implements DialogInterface.OnCancelListener {
    final SaveSurveyToDbTask owner;

    SurveyCancelListener(SaveSurveyToDbTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MapModeState state = MapModeState.getInstance();
        state.setZoomEnabled(true);
    }
}
