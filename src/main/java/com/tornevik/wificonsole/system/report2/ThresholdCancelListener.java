/*
 * Cancel-button handler for a threshold dialog: it dismisses the dialog, then runs the dialog's
 * onCancelled hook. Exceptions from either step are ignored.
 */
package com.tornevik.wificonsole.system.report2;

import android.view.View;

class ThresholdCancelListener implements View.OnClickListener {

    final PerformanceThresholdDialog owner;

    ThresholdCancelListener(PerformanceThresholdDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View arg0) {
        try {
            this.owner.dialog.dismiss();
            this.owner.onCancelled();
        }
        catch (Exception e) {

        }
    }
}
