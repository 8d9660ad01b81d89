/*
 * Ping survey that, when its results arrive, attaches them to the controller's current survey
 * point and completes that point.
 */
package com.tornevik.wificonsole.system.survey;

import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.system.survey.activeping.PingSurvey;

class PingSurveyTask extends PingSurvey {
    final SurveyController owner;

    PingSurveyTask(SurveyController owner) {
        this.owner = owner;
    }

    @Override
    public void onResults() {
        showResults();
        // Type code 2 marks ping results.
        this.owner.currentRecord.setParentSurvey(new ActiveSurveyData(getResults(), 2));
        this.owner.completeSurvey(this.owner.currentRecord);
        this.owner.surveyRunning = false;
    }
}
