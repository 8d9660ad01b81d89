/*
 * Message dialog shown after invalid threshold input. When MessageDialog reports that it was
 * dismissed, it shows the owning threshold dialog again so the user can correct the values.
 */
package com.tornevik.wificonsole.system.report2;

import android.content.Context;

import com.tornevik.wificonsole.util.MessageDialog;

class InputErrorDialog extends MessageDialog {
    final PerformanceThresholdDialog owner;

    InputErrorDialog(PerformanceThresholdDialog owner, Context context, String title, String message) {
        super(context, title, message);
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        this.owner.dialog.show();
    }
}
