/*
 * Confirm dialog for survey actions. Confirming saves the deployment as CSV through
 * DeploymentCsvExporter with a warning. Declining enables zoom in MapModeState, which
 * FinishCheckRunnable treats as the signal to finish the activity. Cancelling removes pending
 * refreshRunnable posts from the activity's refreshHandler.
 */
package com.tornevik.wificonsole.library;

import android.content.Context;

import com.tornevik.wificonsole.system.MapModeState;
import com.tornevik.wificonsole.system.survey.DeploymentCsvExporter;
import com.tornevik.wificonsole.util.ConfirmDialog;

class SurveyActionHelper extends ConfirmDialog {
    public SurveyActionHelper( MainScreenActivity activity, Context context, String title, String message ) {
        super( context, title, message );
        this.activity = activity;
    }
    
    public void onConfirm() {
        new DeploymentCsvExporter( activity ).saveWithWarning();
    };
    
    public void onDecline() {
        MapModeState.getInstance().setZoomEnabled( true );
    };    
    
    @Override
    public void onCancelled() {
        activity.refreshHandler.removeCallbacks( activity.refreshRunnable );
    }

    
    
    final MainScreenActivity activity;
}
