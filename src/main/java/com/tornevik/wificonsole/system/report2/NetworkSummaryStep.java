/*
 * Lists the Wi-Fi networks found on the current floor. Access points seen at the survey points are
 * collected under the active filter and grouped by SSID. Each SSID with more than one AP gets its
 * own table, and all single-AP SSIDs share one final table. Any exception clears saveSucceeded and
 * is logged, and the step always cancels itself.
 */
package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.tornevik.wificonsole.system.SiteFloorInfo;
import com.tornevik.wificonsole.system.scan.WifiAp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

class NetworkSummaryStep
  extends QueuedAction
{
  final SurveyPdfWriter survey;

  NetworkSummaryStep(SurveyPdfWriter paramSurveyPdfWriter)
  {
    this.survey = paramSurveyPdfWriter;
  }
  
  @Override
  public boolean perform()
  {
    try
    {
      ArrayList localArrayList = this.survey.activity.wifiData.surveyPoints;
      int i = 0;
      // The result is a TreeMap, so SSIDs come out in sorted key order. Each value is a HashSet of
      // access points, so row order within a table is not fixed.
      TreeMap localTreeMap = com.tornevik.wificonsole.overlay.ApMatcher.groupBySsid(this.survey.settings.getFilter(), new ArrayList(com.tornevik.wificonsole.overlay.ApMatcher.collectAccessPoints(this.survey.settings.getFilter(), localArrayList)));
      SiteFloorInfo localSiteFloorInfo = this.survey.activity.wifiData.getDataStore().getCurrentFloor();
      String str = "Details of Wi-Fi Networks for " + localSiteFloorInfo.getFloorName();
      this.survey.addSubsectionTitle(str);
      // The count here covers every SSID in the map, whether it ends up in its own table or in the
      // shared one.
      str = "The following tables show the details of the " + localTreeMap.size() + " detected Wi-Fi networks on " + localSiteFloorInfo.getFloorName();
      this.survey.addParagraph(str);
      String[] localHeaders = { "SSID", "AP", "Channel", "Radio Type" };
      // One table per SSID served by more than one AP
      Iterator localIterator = localTreeMap.keySet().iterator();
      while (localIterator.hasNext())
      {
        String localSsid = (String)localIterator.next();
        HashSet localHashSet = (HashSet)localTreeMap.get(localSsid);
        // A set of size 0 would match neither this test nor the size-1 test later, so such an SSID
        // would appear in no table.
        if (localHashSet.size() > 1)
        {
          PdfPTable localdw = new PdfPTable(localHeaders.length);
          localdw.setWidthPercentage(95.0F);
          localdw.setHorizontalAlignment(0);
          localdw.setWidths(new int[] { 150, 120, 100, 100 });
          // The widths 150:120:100:100 are relative shares of the 95 percent table width for SSID,
          // AP, Channel and Radio Type.
          localdw.setHorizontalAlignment(0);
          for (int j = 0; j < localHeaders.length; j++)
          {
            String str2 = localHeaders[j];
            // In per-SSID tables the AP header carries the AP count instead, for example "4 APs".
            if (str2.equalsIgnoreCase("AP")) {
              str2 = new StringBuilder(String.valueOf(localHashSet.size())).append(" APs").toString();
            }
            PdfPCell localdt = new PdfPCell();
            localdt.setGrayFill(0.9F);
            localdt.setHorizontalAlignment(0);
            localdt.setVerticalAlignment(1);
            localdt.setPhrase(new Phrase(str2, SurveyPdfWriter.headerFont));
            localdw.addCell(localdt);
          }
          localdw.completeRow();
          Iterator localIterator2 = localHashSet.iterator();
          while (localIterator2.hasNext())
          {
            WifiAp localWifiAp = (WifiAp)localIterator2.next();
            // The leading space indents the SSID in its cell. Each row adds exactly four cells to
            // match the headers.
            localdw.addCell(new Phrase(" " + localSsid, SurveyPdfWriter.bodyFont));
            localdw.addCell(new Phrase(localWifiAp.bssid, SurveyPdfWriter.bodyFont));
            // Concatenating with "" turns the channel number into text for the Phrase.
            localdw.addCell(new Phrase(""+localWifiAp.channel, SurveyPdfWriter.bodyFont));
            localdw.addCell(new Phrase(localWifiAp.getRadioType(), SurveyPdfWriter.bodyFont));
            localdw.completeRow();
          }
          localdw.setSpacingBefore(5.0F);
          localdw.setSpacingAfter(10.0F);
          this.survey.document.add(localdw);
        }
      }
      // A second pass over the keys counts single-AP SSIDs, so the shared table is built only when
      // at least one exists.
      localIterator = localTreeMap.keySet().iterator();
      while (localIterator.hasNext()) {
        if (((HashSet)localTreeMap.get((String)localIterator.next())).size() == 1) {
          i++;
        }
      }
      // SSIDs served by a single AP share one table
      if (i > 0)
      {
        PdfPTable localdw2 = new PdfPTable(localHeaders.length);
        localdw2.setWidthPercentage(95.0F);
        localdw2.setHorizontalAlignment(0);
        localdw2.setWidths(new int[] { 150, 120, 100, 100 });
        localdw2.setHorizontalAlignment(0);
        for (int k = 0; k < localHeaders.length; k++)
        {
          String str3 = localHeaders[k];
          if (str3.equalsIgnoreCase("SSID")) {
            // Here the SSID header shows that count with a plural: 1 gives "1 SSID" and 3 gives "3
            // SSIDs".
            str3 = i + " SSID" + (i > 1 ? "s" : "");
          }
          PdfPCell localdt2 = new PdfPCell();
          localdt2.setGrayFill(0.9F);
          localdt2.setHorizontalAlignment(0);
          localdt2.setVerticalAlignment(1);
          localdt2.setPhrase(new Phrase(str3, SurveyPdfWriter.headerFont));
          localdw2.addCell(localdt2);
        }
        localdw2.completeRow();
        localIterator = localTreeMap.keySet().iterator();
        while (localIterator.hasNext())
        {
          String str1 = (String)localIterator.next();
          HashSet localHashSet2 = (HashSet)localTreeMap.get(str1);
          if (localHashSet2.size() == 1)
          {
            Iterator localIterator3 = localHashSet2.iterator();
            // Each set here holds one AP, so this loop adds exactly one row per SSID.
            while (localIterator3.hasNext())
            {
              WifiAp localWifiAp = (WifiAp)localIterator3.next();
              localdw2.addCell(new Phrase(" " + str1, SurveyPdfWriter.bodyFont));
              localdw2.addCell(new Phrase(localWifiAp.bssid, SurveyPdfWriter.bodyFont));
              localdw2.addCell(new Phrase(""+localWifiAp.channel, SurveyPdfWriter.bodyFont));
              localdw2.addCell(new Phrase(localWifiAp.getRadioType(), SurveyPdfWriter.bodyFont));
              localdw2.completeRow();
            }
          }
        }
        localdw2.setSpacingBefore(5.0F);
        localdw2.setSpacingAfter(10.0F);
        this.survey.document.add(localdw2);
      }
    }
    catch (Exception localException)
    {
      // Tables already added before the failure stay in the document.
      this.survey.saveSucceeded = false;
      Log.d(SurveyPdfWriter.logTag, "Error in networkSummaryTable: " + localException.getMessage());
    }
    cancel();
    return true;
  }
}
