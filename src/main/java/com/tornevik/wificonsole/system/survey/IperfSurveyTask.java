/*
 * iPerf throughput survey that, when its results arrive, attaches them to the controller's current
 * survey point and completes that point.
 */
package com.tornevik.wificonsole.system.survey;

import android.util.Log;

import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.system.survey.iperf.ThroughputSurvey;

class IperfSurveyTask extends ThroughputSurvey {
    final SurveyController owner;

    IperfSurveyTask(SurveyController owner) {
        this.owner = owner;
    }

    @Override
    public void onResults() {
        Log.d("IperfTest", "info iperf3 test - onResults ");
        showResults();
        // Type code 1 marks iPerf results.
        this.owner.currentRecord.setParentSurvey(new ActiveSurveyData(getResults(), 1));
        this.owner.completeSurvey(this.owner.currentRecord);
        // Cleared after completeSurvey, so completeSurvey still sees a running survey.
        this.owner.surveyRunning = false;
    }
}
