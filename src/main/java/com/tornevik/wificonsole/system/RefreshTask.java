/*
 * Runnable that the zoom listener posts to the UI thread; it reloads the panel's survey data.
 */
package com.tornevik.wificonsole.system;

class RefreshTask implements Runnable {

    final DeploymentPanelListener owner;

    RefreshTask(DeploymentPanelListener surveymanagerlistener) {
        super();
        owner = surveymanagerlistener;
    }

    @Override
    public void run() {
        owner.owner.reloadSurveyData();
    }
}
