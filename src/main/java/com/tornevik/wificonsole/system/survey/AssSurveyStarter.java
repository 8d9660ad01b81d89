/*
 * Wraps the refresh-rate dialog so the survey config dialog reappears when it is submitted or
 * cancelled.
 */
package com.tornevik.wificonsole.system.survey;

import com.tornevik.wificonsole.dialogs.RefreshRateDialog;
import com.tornevik.wificonsole.library.MainScreenActivity;

class AssSurveyStarter extends RefreshRateDialog {

    final SurveyConfigDialog owner;

    AssSurveyStarter(SurveyConfigDialog owner, MainScreenActivity activity) {
        super(activity);
        this.owner = owner;
    }


    @Override
    public void submit() {
        // super.submit runs first, and the cancel() that follows is this class's override, so on
        // submit the config dialog's show is called twice.
        super.submit();
        cancel();
        owner.dialog.show();
    }

    @Override
    public void cancel() {
        super.cancel();
        owner.dialog.show();
    }
}
