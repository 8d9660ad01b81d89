/*
 * Takes the floor map snapshot on timeout. It logs the elapsed time, adds the snapshot, restores
 * the filter state and cancels detailSection. shouldTick reports whether the heatmap view has been
 * updated. The snapshot is taken before the filter is restored.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.tornevik.wificonsole.util.IdleTimer;

import java.util.Date;

class SnapShotCoverageTimeout
  extends IdleTimer
{
  final SurveyPdfWriter survey;

  SnapShotCoverageTimeout(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public void onTimeout()
  {
    Log.d(SurveyPdfWriter.logTag, "SnapShot Coverage timeout:" + isExpired() + "  usedTimeInms=" + getElapsedTime());
    this.survey.addFloorMapSnapshot(this.survey.activity.mapLayout);
    this.survey.settings.getFilter().restoreState(true);
    this.survey.detailSection.cancel();
    Log.d(SurveyPdfWriter.logTag, "SnapShot_Coverage ends at " + new Date());
  }
  
  @Override
  public boolean shouldTick()
  {
    return this.survey.activity.wifiData.heatmapView.isViewUpdated();
  }
}
