/*
 * Takes the AP snapshot on timeout. It logs the elapsed time, adds the AP snapshot of the map
 * layout, restores the filter with restoreState(true) and cancels overallSection. shouldTick
 * answers true only while mapResults is not empty.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.tornevik.wificonsole.util.IdleTimer;

import java.util.Date;

class SnapShotApTimeout
  extends IdleTimer
{
  final SurveyPdfWriter survey;

  SnapShotApTimeout(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public void onTimeout()
  {
    Log.d(SurveyPdfWriter.logTag, "SnapShot AP timeout:" + isExpired() + "  usedTimeInms=" + getElapsedTime());
    this.survey.addApsSnapshot(this.survey.activity.mapLayout);
    this.survey.settings.getFilter().restoreState(true);
    this.survey.overallSection.cancel();
    Log.d(SurveyPdfWriter.logTag, "SnapShot_APs ends at " + new Date());
  }
  
  @Override
  public boolean shouldTick()
  {
    return !this.survey.activity.wifiData.mapResults.isEmpty();
  }
}
