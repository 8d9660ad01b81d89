package com.tornevik.wificonsole.system.survey.iperf;

/**
 * A runnable with method to scroll output view
 * whenever data content is updated.
 */
class ScrollOnProgress implements Runnable {

    final IperfPanelTask task;

    /**
     * Constructor
     * @param task - iperf task collecting output data
     */
    ScrollOnProgress(IperfPanelTask task) {
        this.task = task;
    }

    public void run(){
        // Scrolls to the bottom edge of the output view so the newest text stays visible.
        task.panel.scrollView.smoothScrollTo(0, task.panel.outputView.getBottom());
    }
}
