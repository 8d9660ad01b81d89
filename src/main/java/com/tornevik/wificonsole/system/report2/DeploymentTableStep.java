/*
 * Builds the deployment table. A small Passed/Failed legend comes first, then one row per placed
 * survey point with RSSI, SNR, QoS score, co-channel AP count and per-client throughput, each cell
 * coloured by its threshold check. A totals row of pass percentages closes the table. The pass
 * counts are then handed to addPerformanceSummaryTable. A DocumentException marks the save as
 * failed, but the step still cancels itself.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.lowagie.text.Phrase;
import com.lowagie.text.html.WebColors;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.DocumentException;
import com.tornevik.wificonsole.system.Edition;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;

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
    // A cap of 0 means no limit; otherwise only the first j list entries are examined. For
    // example, 50 points with a cap of 20 gives i = 20. The cap counts list entries, so null or
    // unplaced points inside that range still use up the limit.
    int j = Edition.getInstance().getCappedSurveyPoints();
    if ((j != 0) && (i > j)) {
      i = j;
    }
    this.survey.addParagraph("The following table shows the WiFi condition on the floor against the performance requirements. The RSSI field shows the received signal values of the strongest APs in a survey point after applying the filter.");
    try
    {
      com.lowagie.text.Font localo = com.lowagie.text.FontFactory.getFont("Helvetica", 5.0F);
      // Legend table: "Passed" / "Failed" colour samples
      PdfPTable localdw1 = new PdfPTable(4);
      localdw1.setWidthPercentage(20.0F);
      localdw1.setHorizontalAlignment(2);
      // The four columns hold Passed, a narrow blank, Failed and another blank, with relative
      // widths 40:2:40:27 within the 20 percent width. Alignment 2 places the table at the right.
      localdw1.setWidths(new int[] {40, 2, 40, 27});
      // This one borderless white blank cell is added twice, as the spacer after each legend
      // sample.
      PdfPCell localdt = new PdfPCell(new Phrase(""));
      localdt.setBorder(0);
      localdt.setHorizontalAlignment(1);
      localdt.setPadding(2.9F);
      localdt.setBackgroundColor(WebColors.getRGBColor("#FFFFFF"));
      PdfPCell localPassedCell = new PdfPCell(new Phrase("Passed", localo));
      // colorByScore with 100 and with 0 gives the pass and fail colours that the data rows below
      // reuse.
      this.survey.colorByScore(localPassedCell, 100);
      localPassedCell.setBorder(0);
      localPassedCell.setPadding(2.9F);
      localPassedCell.setHorizontalAlignment(1);
      localdw1.addCell(localPassedCell);
      localdw1.addCell(localdt);
      PdfPCell localFailedCell = new PdfPCell(new Phrase("Failed", localo));
      localFailedCell.setBorder(0);
      localFailedCell.setPadding(2.9F);
      localFailedCell.setHorizontalAlignment(1);
      this.survey.colorByScore(localFailedCell, 0);
      localdw1.addCell(localFailedCell);
      localdw1.addCell(localdt);
      localdw1.completeRow();
      this.survey.document.add(localdw1);
      // The six headers fix the column count, so each data row must add exactly six cells before
      // completeRow.
      String[] localHeaders = { "Survey Points", "RSSI (dBm)", "SNR", "QoS Score", "Co-Channel APs", "Throughput/Client(Mbps)" };
      PdfPTable localdw2 = new PdfPTable(localHeaders.length);
      localdw2.setWidthPercentage(95.0F);
      localdw2.setHorizontalAlignment(0);
      localdw2.setWidths(new int[] { 40, 50, 40, 50, 50, 80 });
      localdw2.setHorizontalAlignment(0);
      localdw2.setSpacingBefore(5.0F);
      localdw2.setSpacingAfter(10.0F);
      for (int m = 0; m < localHeaders.length; m++)
      {
        String str = localHeaders[m];
        PdfPCell localdt1 = new PdfPCell();
        localdt1.setGrayFill(0.9F);
        localdt1.setHorizontalAlignment(0);
        localdt1.setVerticalAlignment(1);
        localdt1.setPhrase(new Phrase(str, SurveyPdfWriter.boldFont));
        localdw2.addCell(localdt1);
      }
      localdw2.completeRow();
      // i1 to i5 count passes for RSSI, SNR, QoS score, co-channel APs and throughput, in that
      // order. i7 counts the rows actually written.
      int i1 = 0;
      int i2 = 0;
      int i3 = 0;
      int i4 = 0;
      int i5 = 0;
      int i7 = 0;
      DecimalFormat localDecimalFormat = new DecimalFormat("#.##");
      PerformanceMetrics localPerformanceMetrics1;
      PerformanceMetrics localPerformanceMetrics2;
      Object localObject1;
      for (int i8 = 0; i8 < i; i8++)
      {
        SurveyPoint localSurveyPoint1 = (SurveyPoint)localArrayList1.get(i8);
        if ((localSurveyPoint1 != null) && (!localSurveyPoint1.isUnplaced()))
        {
          // Only non-null, placed points get here, so i7 can end up lower than i.
          i7++;
          // A point without a label is shown as "0".
          String str1 = "0";
          if (localSurveyPoint1.pointLabel != null) {
            str1 = "Point " + localSurveyPoint1.pointLabel.getText();
          }
          localdw2.addCell(new Phrase(str1, SurveyPdfWriter.boldFont));
          // Two metric sets are built. The first uses the point as it is; the second uses a copy
          // holding only the scans the current filter keeps. Only RSSI is judged and shown from
          // the filtered copy.
          localPerformanceMetrics1 = new PerformanceMetrics(localSurveyPoint1);
          localPerformanceMetrics2 = new PerformanceMetrics(localSurveyPoint1.copyWithScans(this.survey.settings.getFilter()));
          localObject1 = this.survey.settings.getThresholds().checkRssi(localPerformanceMetrics2);
          // localdt is reused here for each data cell; the legend spacer it held has already been
          // added.
          localdt = new PdfPCell(new Phrase(localDecimalFormat.format(localPerformanceMetrics2.getRssi()), SurveyPdfWriter.boldFont));
          if (localObject1 == "Passed") {
            this.survey.colorByScore(localdt, 100);
          } else {
            this.survey.colorByScore(localdt, 0);
          }
          localdw2.addCell(localdt);
          localObject1 = this.survey.settings.getThresholds().checkSnr(localPerformanceMetrics1);
          localdt = new PdfPCell(new Phrase(localDecimalFormat.format(localPerformanceMetrics1.getSnr()), SurveyPdfWriter.boldFont));
          if (localObject1 == "Passed") {
            this.survey.colorByScore(localdt, 100);
          } else {
            this.survey.colorByScore(localdt, 0);
          }
          localdw2.addCell(localdt);
          localObject1 = this.survey.settings.getThresholds().checkQosScore(localPerformanceMetrics1);
          localdt = new PdfPCell(new Phrase(localDecimalFormat.format(localPerformanceMetrics1.getQosScore()) + "%", SurveyPdfWriter.boldFont));
          if (localObject1 == "Passed") {
            this.survey.colorByScore(localdt, 100);
          } else {
            this.survey.colorByScore(localdt, 0);
          }
          localdw2.addCell(localdt);
          localObject1 = this.survey.settings.getThresholds().checkCoChannelApCount(localPerformanceMetrics1);
          localdt = new PdfPCell(new Phrase(localDecimalFormat.format(localPerformanceMetrics1.getCoChannelApCount()), SurveyPdfWriter.boldFont));
          if (localObject1 == "Passed") {
            this.survey.colorByScore(localdt, 100);
          } else {
            this.survey.colorByScore(localdt, 0);
          }
          localdw2.addCell(localdt);
          localObject1 = this.survey.settings.getThresholds().checkThroughput(localPerformanceMetrics1);
          localdt = new PdfPCell(new Phrase(localDecimalFormat.format(localPerformanceMetrics1.getThroughput()), SurveyPdfWriter.boldFont));
          if (localObject1 == "Passed") {
            this.survey.colorByScore(localdt, 100);
          } else {
            this.survey.colorByScore(localdt, 0);
          }
          localdw2.addCell(localdt);
          localdw2.completeRow();
          // The pass counters use the passes* methods, which are separate from the check* calls
          // that chose the cell colours above.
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
      // The guard avoids dividing by zero when no placed point was found; in that case no totals
      // row is written.
      if (i7 > 0)
      {
        localdw2.addCell(new Phrase(" Total " + i7, SurveyPdfWriter.boldFont));
        // Integer division truncates the percentage. For example, 3 passes out of 7 points gives
        // 300 / 7 = 42.
        localdw2.addCell(new Phrase(String.valueOf(i1 * 100 / i7) + "% Passed", SurveyPdfWriter.boldFont));
        localdw2.addCell(new Phrase(String.valueOf(i2 * 100 / i7) + "% Passed", SurveyPdfWriter.boldFont));
        localdw2.addCell(new Phrase(String.valueOf(i3 * 100 / i7) + "% Passed", SurveyPdfWriter.boldFont));
        localdw2.addCell(new Phrase(String.valueOf(i4 * 100 / i7) + "% Passed", SurveyPdfWriter.boldFont));
        localdw2.addCell(new Phrase(String.valueOf(i5 * 100 / i7) + "% Passed", SurveyPdfWriter.boldFont));
        localdw2.completeRow();
      }
      this.survey.document.add(localdw2);
      // Called even when i7 is 0, in which case every count passed is zero.
      this.survey.addPerformanceSummaryTable(i7, i1, i2, i3, i4, i5);
    }
    catch (DocumentException localk)
    {
      // Only DocumentException is caught. It clears saveSucceeded and is logged, and execution
      // continues to cancel().
      this.survey.saveSucceeded = false;
      Log.d(SurveyPdfWriter.logTag, "Error in deploymentTable: " + localk.getMessage());
    }
    cancel();
    return true;
  }
}
