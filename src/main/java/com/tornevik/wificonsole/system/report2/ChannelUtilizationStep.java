/*
 * Adds a channel utilization subsection and then, depending on which signal data exists and which
 * bands the filter allows, up to two utilization charts and up to two AP count charts. Chart
 * failures are only printed and leave saveSucceeded untouched. As a result the step always reaches
 * cancel() and returns true.
 */
package com.tornevik.wificonsole.system.report2;

import com.lowagie.text.Paragraph;
import com.tornevik.wificonsole.system.report.chart.ApCountChart;
import com.tornevik.wificonsole.system.report.chart.ChannelUtilizationChart;

class ChannelUtilizationStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  ChannelUtilizationStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    this.survey.addSubsectionTitle("Channel Utilization Chart");
    this.survey.addParagraph("This is a sanpshot of channel utilization based on the latest survey point.");
    try
    {
      // The no-argument chart is drawn under the condition paired with is24GHz, and the chart
      // built with false under the one paired with isFiveGhz. Both may be drawn in one run.
      if ((this.survey.activity.wifiData.hasWeakSignal()) && (this.survey.settings.getFilter().is24GHz()))
      {
        // The blank paragraph separates each chart from whatever precedes it in the document.
        this.survey.document.add(new Paragraph(" "));
        new ChannelUtilizationChart().attachChart(this.survey.document);
      }
      if ((this.survey.activity.wifiData.hasStrongSignal()) && (this.survey.settings.getFilter().isFiveGhz()))
      {
        this.survey.document.add(new Paragraph(" "));
        new ChannelUtilizationChart(false).attachChart(this.survey.document);
      }
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
    // A separate try block means an exception while drawing the utilization charts does not skip
    // the AP count charts.
    try
    {
      if ((this.survey.activity.wifiData.hasWeakSignal()) && (this.survey.settings.getFilter().is24GHz()))
      {
        this.survey.document.add(new Paragraph(" "));
        new ApCountChart().attachChart(this.survey.document);
      }
      if ((this.survey.activity.wifiData.hasStrongSignal()) && (this.survey.settings.getFilter().isFiveGhz()))
      {
        this.survey.document.add(new Paragraph(" "));
        new ApCountChart(false).attachChart(this.survey.document);
      }
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
    }
    cancel();
    return true;
  }
}
