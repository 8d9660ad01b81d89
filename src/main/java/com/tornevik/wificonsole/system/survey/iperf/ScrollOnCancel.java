package com.tornevik.wificonsole.system.survey.iperf;

/**
 * A runnable to scroll output whenever test has been canceled.
 */
class ScrollOnCancel implements Runnable {

    final IperfPanelTask task;

    /**
     * Constructor
     * @param task - iperf task collecting output data
     */
    ScrollOnCancel(IperfPanelTask task) {
        this.task = task;
    }
    public void run(){
        // Same bottom scroll as for progress updates, done once after cancellation.
        task.panel.scrollView.smoothScrollTo(0, task.panel.outputView.getBottom());
    }
}
