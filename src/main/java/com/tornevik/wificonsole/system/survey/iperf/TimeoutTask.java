package com.tornevik.wificonsole.system.survey.iperf;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only sets the flag that the read loops check between reads.
 */
class TimeoutTask extends TimerTask {

    final IperfTask task;

    /**
     * Constructor
     * @param target - the task to mark as timed out when the timer fires
     */
    TimeoutTask(IperfTask target) {
        super();
        this.task = target;
    }

    public void run() {
        this.task.timedOut = true;
    }
}
