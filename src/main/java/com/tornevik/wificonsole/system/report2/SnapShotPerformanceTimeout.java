/*
 * Adds the WiFi quality map of the layout on timeout, restores the filter state and cancels
 * surveyDetailSection, logging only the end time. shouldTick reports whether the heatmap view has
 * been updated.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.tornevik.wificonsole.util.IdleTimer;

import java.util.Date;

class SnapShotPerformanceTimeout
  extends IdleTimer
{
  final SurveyPdfWriter survey;

  SnapShotPerformanceTimeout(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public void onTimeout()
  {
    this.survey.addWiFiQualityMap(this.survey.activity.mapLayout);
    this.survey.settings.getFilter().restoreState(true);
    this.survey.surveyDetailSection.cancel();
    Log.d(SurveyPdfWriter.logTag, "SnapShot_Performance ends at " + new Date());
  }
  
  @Override
  public boolean shouldTick()
  {
    return this.survey.activity.wifiData.heatmapView.isViewUpdated();
  }
}
