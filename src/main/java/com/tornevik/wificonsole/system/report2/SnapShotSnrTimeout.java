/*
 * Adds the SNR snapshot of the map layout on timeout, restores the filter state and cancels
 * networkSection, logging only the end time. shouldTick reports whether the heatmap view has been
 * updated.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.tornevik.wificonsole.util.IdleTimer;

import java.util.Date;

class SnapShotSnrTimeout
  extends IdleTimer
{
  final SurveyPdfWriter survey;

  SnapShotSnrTimeout(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public void onTimeout()
  {
    this.survey.addSnrSnapshot(this.survey.activity.mapLayout);
    this.survey.settings.getFilter().restoreState(true);
    this.survey.networkSection.cancel();
    Log.d(SurveyPdfWriter.logTag, "SnapShot_SNR ends at " + new Date());
  }
  
  @Override
  public boolean shouldTick()
  {
    return this.survey.activity.wifiData.heatmapView.isViewUpdated();
  }
}
