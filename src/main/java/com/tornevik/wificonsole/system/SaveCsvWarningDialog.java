/*
 * Confirmation dialog whose positive action opens the CSV survey save dialog. SystemMenu shows it
 * when pending predefined points exist; otherwise it opens that save dialog directly.
 */
package com.tornevik.wificonsole.system;

import android.content.Context;

import com.tornevik.wificonsole.system.survey.CsvSurveySaver;
import com.tornevik.wificonsole.util.ConfirmDialog;

/** Confirms saving to CSV although some survey points are unfinished. */
class SaveCsvWarningDialog extends ConfirmDialog {
    SaveCsvWarningDialog(SystemMenu menu, Context context, String tag, String message) {
        super(context, tag, message);
        this.menu = menu;
    }

    final SystemMenu menu;

    @Override
    public void onConfirm() {
        new CsvSurveySaver(menu.activity).showSaveDialog();
    }
}
