package com.tornevik.wificonsole.system.survey.iperf;

/**
 * A runnable to scroll test results output
 * when test has finished.
 */
class ScrollOnFinish implements Runnable {

    final IperfPanelTask task;

    /**
     * Constructor
     * @param task - iperf task collecting output data
     */
    ScrollOnFinish(IperfPanelTask task) {
        this.task = task;
    }

    public void run(){
        // Same bottom scroll, posted after the results dialog is shown.
        task.panel.scrollView.smoothScrollTo(0, task.panel.outputView.getBottom());
    }
}
