/*
 * Adds the survey points snapshot of the map layout on timeout, restores the filter state and
 * cancels introductionSection. Unlike the heatmap-based timers, shouldTick always returns true, so
 * no map condition gates this one.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.tornevik.wificonsole.util.IdleTimer;

import java.util.Date;

class SnapShotPathTimeout
  extends IdleTimer
{
  final SurveyPdfWriter survey;

  SnapShotPathTimeout(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public void onTimeout()
  {
    Log.d(SurveyPdfWriter.logTag, "SnapShot Path timeout:" + isExpired() + "  usedTimeInms=" + getElapsedTime());
    this.survey.addSurveyPointsSnapshot(this.survey.activity.mapLayout);
    this.survey.settings.getFilter().restoreState(true);
    this.survey.introductionSection.cancel();
    Log.d(SurveyPdfWriter.logTag, "SnapShot_SurveyPath ends at " + new Date());
  }
  
  @Override
  public boolean shouldTick()
  {
    return true;
  }
}
