/*
 * A confirmation dialog that, on confirm, opens the CSV survey save dialog for the controller's
 * activity. The message and cancel label come from the caller.
 */
package com.tornevik.wificonsole.system.survey.css;

import android.content.Context;

import com.tornevik.wificonsole.system.survey.CsvSurveySaver;
import com.tornevik.wificonsole.util.ConfirmDialog;

class CssUploadTask extends ConfirmDialog {
    final CssSurveyController owner;

    CssUploadTask(CssSurveyController controller, Context context, String msg, String cancel) {
        super(context, msg, cancel);
        owner = controller;
    }

    @Override
    public void onConfirm() {
        CsvSurveySaver s = new CsvSurveySaver(owner.activity);
        s.showSaveDialog();
    }
}
