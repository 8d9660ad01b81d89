/*
 * IperfTask2 that, after a completed run while the shared config is in reverse mode, hands the
 * model's results to its ThroughputSurvey and asks it to restart.
 */
package com.tornevik.wificonsole.system.survey.iperf;

class LiveIperfTask extends IperfTask2 {
    final ThroughputSurvey owner;

    LiveIperfTask(ThroughputSurvey survey, IPerfConfig config) {
        super(config);
        owner = survey;
    }

    @Override
    public void onTestComplete(String output) {
        super.onTestComplete(output);
        if (IPerfConfig.getInstance().isReverseMode()) {
            owner.results = SurveyModelProvider.getActiveModel().getResults();
            owner.restartTest();
        }
    }


}
