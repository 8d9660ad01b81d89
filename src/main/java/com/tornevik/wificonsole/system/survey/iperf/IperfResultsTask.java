/*
 * Report dialog whose save builds an IperfSurveyReport from the owner's activity, this dialog's
 * getConfig result, the owner and its settings, then adds the executive summary.
 */
package com.tornevik.wificonsole.system.survey.iperf;

import com.tornevik.wificonsole.system.report2.ReportDialog;

class IperfResultsTask extends ReportDialog {
    private final IPerfSurveyDialog owner;

    IperfResultsTask(IPerfSurveyDialog ownerModel) {
        this.owner = ownerModel;
    }

    @Override
    public void onSaved() {
        IperfSurveyReport r = new IperfSurveyReport(this.owner.activity, getConfig(), this.owner, this.owner.settings);
        r.addExecutiveSummary();
    }
}
