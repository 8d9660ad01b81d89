/*
 * FTP survey that, when its results arrive, attaches them to the controller's current survey point
 * and completes that point.
 */
package com.tornevik.wificonsole.system.survey;

import com.tornevik.wificonsole.system.survey.activesurvey.ActiveSurveyData;
import com.tornevik.wificonsole.system.survey.ftp.FtpSurvey;

class PassiveSurveyTask extends FtpSurvey {
    final SurveyController owner;

    PassiveSurveyTask(SurveyController owner) {
        this.owner = owner;
    }

    @Override
    public void onResults() {
        showResults();
        // Type code 0 marks FTP results.
        this.owner.currentRecord.setParentSurvey(new ActiveSurveyData(getResults(), 0));
        this.owner.completeSurvey(this.owner.currentRecord);
        // Cleared after completeSurvey, so completeSurvey still sees a running survey.
        this.owner.surveyRunning = false;
    }
}
