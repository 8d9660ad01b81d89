/*
 * Runnable that scheduleRefresh posts 100 ms later; it re-shows the panel's AP matches.
 */
package com.tornevik.wificonsole.system;

class RestartTask implements Runnable {

    final DeploymentPanel owner;

    RestartTask(DeploymentPanel surveymanager) {
        super();
        owner = surveymanager;
    }

    @Override
    public void run() {
        owner.restartSurvey();
    }
}
