/*
 * Threshold editor opened from ReportDialog. Applying stores the edited thresholds on the report
 * dialog and reshows it; cancelling only reshows it.
 */
package com.tornevik.wificonsole.system.report2;

class ReportThresholdDialog extends PerformanceThresholdDialog {
    final ReportDialog owner;
    
    ReportThresholdDialog(ReportDialog owner, PerformanceThresholds thresholds) {
        super(thresholds);
        this.owner = owner;
    }

    @Override
    public void onApplied() {
        this.owner.thresholds = this.getThresholds();
        this.owner.dialog.show();
    }
    
    @Override
    public void onCancelled() {
        this.owner.dialog.show();
    }
}
