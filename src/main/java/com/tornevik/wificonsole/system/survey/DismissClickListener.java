/*
 * Dialog button handler whose click does nothing; it only holds the SaveSurveyToDbTask passed to
 * its constructor.
 */
package com.tornevik.wificonsole.system.survey;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final SaveSurveyToDbTask owner;

    DismissClickListener(SaveSurveyToDbTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
