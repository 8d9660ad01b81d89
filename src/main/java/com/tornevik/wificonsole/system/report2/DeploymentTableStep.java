package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.a.b.ak;
import com.a.b.d.a;
import com.a.b.g.dt;
import com.a.b.g.dw;
import com.a.b.k;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Queued step that writes the deployment table: a pass/fail legend, then one row per included
 * survey point, then a totals row.
 */
class DeploymentTableStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  DeploymentTableStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    ArrayList localArrayList1 = this.survey.activity.wifiData.surveyPoints;
    int i = localArrayList1.size();
    // A cap of 0 means no limit. Otherwise only the first cap points are examined, e.g. 120 points
    // with a cap of 50 lists at most 50. Null or excluded points inside that range still use up
    // the cap.
    int j = Edition.getInstance().getCappedSurveyPoints();
    if ((j != 0) && (i > j)) {
      i = j;
    }
    this.survey.addParagraph("The following table shows the WiFi condition on the floor against the performance requirements. The RSSI field shows the received signal values of the strongest APs in a survey point after applying the filter.");
    try
    {
      com.a.b.o localo = com.a.b.r.a("Helvetica", 5.0F);
      // Legend table: "Passed" / "Failed" colour samples
      dw localdw1 = new dw(4);
      localdw1.b(20.0F);
      localdw1.d(2);
      // Relative widths in add order: Passed sample, narrow spacer, Failed sample, trailing blank.
      localdw1.a(new int[] {40, 2, 40, 27});
      // This one blank cell is added twice, after each sample.
      dt localdt = new dt(new ak(""));
      localdt.e(0);
      localdt.a(1);
      localdt.a(2.9F);
      localdt.a(a.a("#FFFFFF"));
      dt localPassedCell = new dt(new ak("Passed", localo));
      // 100 gives the passed colour and 0 the failed one. The data cells below use the same two
      // values.
      this.survey.colorByScore(localPassedCell, 100);
      localPassedCell.e(0);
      localPassedCell.a(2.9F);
      localPassedCell.a(1);
      localdw1.a(localPassedCell);
      localdw1.a(localdt);
      dt localFailedCell = new dt(new ak("Failed", localo));
      localFailedCell.e(0);
      localFailedCell.a(2.9F);
      localFailedCell.a(1);
      this.survey.colorByScore(localFailedCell, 0);
      localdw1.a(localFailedCell);
      localdw1.a(localdt);
      localdw1.L();
      this.survey.document.a(localdw1);
      String[] localHeaders = { "Survey Points", "RSSI (dBm)", "SNR", "QoS Score", "Co-Channel APs", "Throughput/Client(Mbps)" };
      // The column count comes from the header array. Each data row adds exactly six cells, so a
      // new header needs a matching cell in every row.
      dw localdw2 = new dw(localHeaders.length);
      localdw2.b(95.0F);
      localdw2.d(0);
      localdw2.a(new int[] { 40, 50, 40, 50, 50, 80 });
      localdw2.d(0);
      localdw2.c(5.0F);
      localdw2.d(10.0F);
      for (int m = 0; m < localHeaders.length; m++)
      {
        String str = localHeaders[m];
        dt localdt1 = new dt();
        localdt1.o(0.9F);
        localdt1.a(0);
        localdt1.b(1);
        localdt1.a(new ak(str, SurveyPdfWriter.boldFont));
        localdw2.a(localdt1);
      }
      localdw2.L();
      // Pass counters per column: i1 RSSI, i2 SNR, i3 QoS, i4 co-channel, i5 throughput. i7 counts
      // the rows actually written.
      int i1 = 0;
      int i2 = 0;
      int i3 = 0;
      int i4 = 0;
      int i5 = 0;
      int i7 = 0;
      // Keeps at most two decimals and drops trailing zeros, e.g. 3.456 gives "3.46" and 2.0 gives
      // "2".
      DecimalFormat localDecimalFormat = new DecimalFormat("#.##");
      PerformanceMetrics localPerformanceMetrics1;
      PerformanceMetrics localPerformanceMetrics2;
      Object localObject1;
      for (int i8 = 0; i8 < i; i8++)
      {
        SurveyPoint localSurveyPoint1 = (SurveyPoint)localArrayList1.get(i8);
        // Null and excluded points add no row, so the totals divide by rows written, not by i.
        if ((localSurveyPoint1 != null) && (!localSurveyPoint1.isUnplaced()))
        {
          i7++;
          // A point without a label is shown as "0".
          String str1 = "0";
          if (localSurveyPoint1.pointLabel != null) {
            str1 = "Point " + localSurveyPoint1.pointLabel.getText();
          }
          localdw2.a(new ak(str1, SurveyPdfWriter.boldFont));
          localPerformanceMetrics1 = new PerformanceMetrics(localSurveyPoint1);
          // RSSI is judged on the filtered point and the other four metrics on the unfiltered one,
          // as the intro text states.
          localPerformanceMetrics2 = new PerformanceMetrics(localSurveyPoint1.copyWithScans(this.survey.settings.getFilter()));
          localObject1 = this.survey.settings.getThresholds().checkRssi(localPerformanceMetrics2);
          localdt = new dt(new ak(localDecimalFormat.format(localPerformanceMetrics2.getRssi()), SurveyPdfWriter.boldFont));
          if (localObject1 == "Passed") {
            this.survey.colorByScore(localdt, 100);
          } else {
            this.survey.colorByScore(localdt, 0);
          }
          localdw2.a(localdt);
          localObject1 = this.survey.settings.getThresholds().checkSnr(localPerformanceMetrics1);
          localdt = new dt(new ak(localDecimalFormat.format(localPerformanceMetrics1.getSnr()), SurveyPdfWriter.boldFont));
          if (localObject1 == "Passed") {
            this.survey.colorByScore(localdt, 100);
          } else {
            this.survey.colorByScore(localdt, 0);
          }
          localdw2.a(localdt);
          localObject1 = this.survey.settings.getThresholds().checkQosScore(localPerformanceMetrics1);
          localdt = new dt(new ak(localDecimalFormat.format(localPerformanceMetrics1.getQosScore()) + "%", SurveyPdfWriter.boldFont));
          if (localObject1 == "Passed") {
            this.survey.colorByScore(localdt, 100);
          } else {
            this.survey.colorByScore(localdt, 0);
          }
          localdw2.a(localdt);
          localObject1 = this.survey.settings.getThresholds().checkCoChannelApCount(localPerformanceMetrics1);
          localdt = new dt(new ak(localDecimalFormat.format(localPerformanceMetrics1.getCoChannelApCount()), SurveyPdfWriter.boldFont));
          if (localObject1 == "Passed") {
            this.survey.colorByScore(localdt, 100);
          } else {
            this.survey.colorByScore(localdt, 0);
          }
          localdw2.a(localdt);
          localObject1 = this.survey.settings.getThresholds().checkThroughput(localPerformanceMetrics1);
          localdt = new dt(new ak(localDecimalFormat.format(localPerformanceMetrics1.getThroughput()), SurveyPdfWriter.boldFont));
          if (localObject1 == "Passed") {
            this.survey.colorByScore(localdt, 100);
          } else {
            this.survey.colorByScore(localdt, 0);
          }
          localdw2.a(localdt);
          localdw2.L();
          // The totals use the passes checks, which are separate from the check results that
          // colour the cells.
          if (this.survey.settings.getThresholds().passesRssi(localPerformanceMetrics2)) {
            i1++;
          }
          if (this.survey.settings.getThresholds().passesSnr(localPerformanceMetrics1)) {
            i2++;
          }
          if (this.survey.settings.getThresholds().passesQosScore(localPerformanceMetrics1)) {
            i3++;
          }
          if (this.survey.settings.getThresholds().passesCoChannelLimit(localPerformanceMetrics1)) {
            i4++;
          }
          if (this.survey.settings.getThresholds().passesThroughput(localPerformanceMetrics1)) {
            i5++;
          }
        }
      }
      // Guards the division. With no rows written, the totals row is left out.
      if (i7 > 0)
      {
        localdw2.a(new ak(" Total " + i7, SurveyPdfWriter.boldFont));
        // Integer division truncates: 2 of 3 passing gives 66%, not 67%.
        localdw2.a(new ak(String.valueOf(i1 * 100 / i7) + "% Passed", SurveyPdfWriter.boldFont));
        localdw2.a(new ak(String.valueOf(i2 * 100 / i7) + "% Passed", SurveyPdfWriter.boldFont));
        localdw2.a(new ak(String.valueOf(i3 * 100 / i7) + "% Passed", SurveyPdfWriter.boldFont));
        localdw2.a(new ak(String.valueOf(i4 * 100 / i7) + "% Passed", SurveyPdfWriter.boldFont));
        localdw2.a(new ak(String.valueOf(i5 * 100 / i7) + "% Passed", SurveyPdfWriter.boldFont));
        localdw2.L();
      }
      this.survey.document.a(localdw2);
      // The counts are passed on even when they are all zero.
      this.survey.addPerformanceSummaryTable(i7, i1, i2, i3, i4, i5);
    }
    catch (k localk)
    {
      // A PDF library error marks the save as failed, but the step still finishes so the queue
      // keeps moving.
      this.survey.saveSucceeded = false;
      Log.d(SurveyPdfWriter.logTag, "Error in deploymentTable: " + localk.getMessage());
    }
    cancel();
    return true;
  }
}
