/*
 * OK-button handler that hands control to the threshold dialog's applyInput, which parses the
 * fields and reports bad input itself; any other exception is dropped.
 */
package com.tornevik.wificonsole.system.report2;

import android.view.View;

class ThresholdOkListener implements View.OnClickListener {
    final PerformanceThresholdDialog owner;

    ThresholdOkListener(PerformanceThresholdDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        try {

            this.owner.applyInput();
        }
        catch (Exception e) {
        }
    }
}
