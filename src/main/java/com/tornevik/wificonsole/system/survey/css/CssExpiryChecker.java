/*
 * Runs one check of a running continuous survey. It parses the configured stop time with the
 * controller's shared format, then either stops the survey or asks the controller to schedule the
 * next poll.
 */
package com.tornevik.wificonsole.system.survey.css;

import com.tornevik.wificonsole.system.MapModeState;

import java.util.Date;

class CssExpiryChecker implements Runnable {
    final CssSurveyController owner;

    CssExpiryChecker(CssSurveyController cssSurveyController) {
        owner = cssSurveyController;
    }

    @Override
    public void run() {
        try {
            boolean timeToStop = false;
            Date da = CssSurveyController.timeFormat.parse(CssSettings.getInstance().getStopTime());
            if (da.getTime() < System.currentTimeMillis()) {
                timeToStop = true;
            }
            // The survey stops when the map is not loaded, recording is off, or the stop time has
            // passed, and data is saved only in that last case. A parse failure is printed and
            // schedules no further poll.
            if (!MapModeState.getInstance().isLoaded() || !CssSettings.getInstance().isRecording() || timeToStop) {
                owner.stopSurvey(false);
                if (timeToStop)
                    owner.saveSurveyData();
            } else {
                owner.schedulePoll();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
