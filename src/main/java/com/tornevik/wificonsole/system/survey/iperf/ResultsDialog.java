package com.tornevik.wificonsole.system.survey.iperf;

import android.content.Context;

import com.tornevik.wificonsole.util.MessageDialog;

/**
 * A dialog to display test results collected from iperf binary execution.
 */
class ResultsDialog extends MessageDialog {

    /**
     * The task whose collected output is passed in as the dialog message.
     */
    final IperfPanelTask task;

    /**
     * Constructor
     * @param task - iperf task collecting output data
     */
    ResultsDialog(IperfPanelTask task, Context context,
                  String title, String message) {
        super(context, title, message);
        this.task = task;
    }

}
