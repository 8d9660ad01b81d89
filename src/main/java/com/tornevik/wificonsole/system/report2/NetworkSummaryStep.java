package com.tornevik.wificonsole.system.report2;

import android.util.Log;

import com.a.b.ak;
import com.a.b.g.dt;
import com.a.b.g.dw;
import com.tornevik.wificonsole.system.SiteFloorInfo;
import com.tornevik.wificonsole.system.scan.WifiAp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Writes the network tables: one table for each SSID seen on several APs, then one shared table
 * for all SSIDs with a single AP.
 */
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
      // SSIDs come from a TreeMap, so tables follow its key order. Each value is the set of APs
      // grouped under the report filter.
      TreeMap localTreeMap = com.tornevik.wificonsole.overlay.ApMatcher.groupBySsid(this.survey.settings.getFilter(), new ArrayList(com.tornevik.wificonsole.overlay.ApMatcher.collectAccessPoints(this.survey.settings.getFilter(), localArrayList)));
      SiteFloorInfo localSiteFloorInfo = this.survey.activity.wifiData.getDataStore().getCurrentFloor();
      String str = "Details of Wi-Fi Networks for " + localSiteFloorInfo.getFloorName();
      this.survey.addSubsectionTitle(str);
      // This count includes every SSID, single-AP ones as well.
      str = "The following tables show the details of the " + localTreeMap.size() + " detected Wi-Fi networks on " + localSiteFloorInfo.getFloorName();
      this.survey.addParagraph(str);
      String[] localHeaders = { "SSID", "AP", "Channel", "Radio Type" };
      // One table per SSID served by more than one AP
      Iterator localIterator = localTreeMap.keySet().iterator();
      while (localIterator.hasNext())
      {
        String localSsid = (String)localIterator.next();
        HashSet localHashSet = (HashSet)localTreeMap.get(localSsid);
        // SSIDs with exactly one AP are left for the shared table. An SSID with an empty set would
        // appear in neither table.
        if (localHashSet.size() > 1)
        {
          dw localdw = new dw(localHeaders.length);
          localdw.b(95.0F);
          localdw.d(0);
          // Uses the same widths as the shared table so both render alike.
          localdw.a(new int[] { 150, 120, 100, 100 });
          localdw.d(0);
          for (int j = 0; j < localHeaders.length; j++)
          {
            String str2 = localHeaders[j];
            if (str2.equalsIgnoreCase("AP")) {
              // The AP header shows the AP count, e.g. "3 APs".
              str2 = new StringBuilder(String.valueOf(localHashSet.size())).append(" APs").toString();
            }
            dt localdt = new dt();
            localdt.o(0.9F);
            localdt.a(0);
            localdt.b(1);
            localdt.a(new ak(str2, SurveyPdfWriter.headerFont));
            localdw.a(localdt);
          }
          localdw.L();
          Iterator localIterator2 = localHashSet.iterator();
          while (localIterator2.hasNext())
          {
            WifiAp localWifiAp = (WifiAp)localIterator2.next();
            // The SSID is repeated on every AP row.
            localdw.a(new ak(" " + localSsid, SurveyPdfWriter.bodyFont));
            localdw.a(new ak(localWifiAp.bssid, SurveyPdfWriter.bodyFont));
            localdw.a(new ak(""+localWifiAp.channel, SurveyPdfWriter.bodyFont));
            localdw.a(new ak(localWifiAp.getRadioType(), SurveyPdfWriter.bodyFont));
            localdw.L();
          }
          localdw.c(5.0F);
          localdw.d(10.0F);
          this.survey.document.a(localdw);
        }
      }
      // A second pass counts the single-AP SSIDs, so the shared table is only added when at least
      // one exists.
      localIterator = localTreeMap.keySet().iterator();
      while (localIterator.hasNext()) {
        if (((HashSet)localTreeMap.get((String)localIterator.next())).size() == 1) {
          i++;
        }
      }
      // SSIDs served by a single AP share one table
      if (i > 0)
      {
        dw localdw2 = new dw(localHeaders.length);
        localdw2.b(95.0F);
        localdw2.d(0);
        localdw2.a(new int[] { 150, 120, 100, 100 });
        localdw2.d(0);
        for (int k = 0; k < localHeaders.length; k++)
        {
          String str3 = localHeaders[k];
          if (str3.equalsIgnoreCase("SSID")) {
            // For example, 1 gives "1 SSID" and 4 gives "4 SSIDs".
            str3 = i + " SSID" + (i > 1 ? "s" : "");
          }
          dt localdt2 = new dt();
          localdt2.o(0.9F);
          localdt2.a(0);
          localdt2.b(1);
          localdt2.a(new ak(str3, SurveyPdfWriter.headerFont));
          localdw2.a(localdt2);
        }
        localdw2.L();
        localIterator = localTreeMap.keySet().iterator();
        while (localIterator.hasNext())
        {
          String str1 = (String)localIterator.next();
          HashSet localHashSet2 = (HashSet)localTreeMap.get(str1);
          if (localHashSet2.size() == 1)
          {
            Iterator localIterator3 = localHashSet2.iterator();
            while (localIterator3.hasNext())
            {
              WifiAp localWifiAp = (WifiAp)localIterator3.next();
              localdw2.a(new ak(" " + str1, SurveyPdfWriter.bodyFont));
              localdw2.a(new ak(localWifiAp.bssid, SurveyPdfWriter.bodyFont));
              localdw2.a(new ak(""+localWifiAp.channel, SurveyPdfWriter.bodyFont));
              localdw2.a(new ak(localWifiAp.getRadioType(), SurveyPdfWriter.bodyFont));
              localdw2.L();
            }
          }
        }
        localdw2.c(5.0F);
        localdw2.d(10.0F);
        this.survey.document.a(localdw2);
      }
    }
    catch (Exception localException)
    {
      // Any error marks the save as failed. Tables already added stay in the document, and the
      // step still finishes.
      this.survey.saveSucceeded = false;
      Log.d(SurveyPdfWriter.logTag, "Error in networkSummaryTable: " + localException.getMessage());
    }
    cancel();
    return true;
  }
}
