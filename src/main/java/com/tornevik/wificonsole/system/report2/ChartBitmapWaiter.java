/*
 * Polls for the chart snapshot path and, once it is set, adds the chart image with a caption and a
 * separator line. After 30 runs without a path it gives up. Every ending, including an exception,
 * decrements pendingSections (which ProgressCountdown waits on) and cancels performanceSection.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.lowagie.text.Image;

class ChartBitmapWaiter
  implements Runnable
{
  final SurveyPdfWriter survey;
  private int remainingAttempts;
  
  ChartBitmapWaiter(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
    this.remainingAttempts = 30;
  }
  
  // Waits for the chart snapshot file, retrying a limited number of times
  @Override
  public void run()
  {
    try
    {
      // Decremented before the check, so on the thirtieth run without a path the counter is 0 and
      // the give-up branch runs.
      this.remainingAttempts -= 1;
      if (SurveyPdfWriter.cssSnapshotPath != null)
      {
        Image localt = this.survey.getAttachmentImage(SurveyPdfWriter.cssSnapshotPath);
        if (localt != null)
        {
          this.survey.scaleImageWidth(localt);
          this.survey.addParagraph("The following chart shows the received signal strength over a period time at particular locations.");
          this.survey.addImage(localt);
        }
        // The separator is added even when the image could not be loaded, so the section still
        // closes cleanly.
        this.survey.addLine();
        this.survey.pendingSections -= 1;
        this.survey.performanceSection.cancel();
      }
      else if (this.remainingAttempts > 0)
      {
        this.survey.handler.postDelayed(this.survey.cssChartRunnable, 300L);
      }
      else
      {
        this.survey.addLine();
        this.survey.pendingSections -= 1;
        this.survey.performanceSection.cancel();
      }
    }
    catch (Exception localException)
    {
      // Unlike the other two endings, no separator line is added on this path.
      this.survey.pendingSections -= 1;
      Log.d(SurveyPdfWriter.logTag, "Error in getting css bitmap....e=" + localException.getMessage());
      this.survey.performanceSection.cancel();
    }
  }
}
