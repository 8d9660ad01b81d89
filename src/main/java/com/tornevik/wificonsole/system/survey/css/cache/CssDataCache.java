/*
 * Singleton that turns survey points into running signal statistics for each BSSID, plus an SSID
 * label for each. recordSurvey feeds each scan's level into a CssStats keyed by BSSID; reset
 * clears everything and records a start time, and markStop records a stop time.
 */
package com.tornevik.wificonsole.system.survey.css.cache;

import com.tornevik.wificonsole.system.scan.WifiAp;
import com.tornevik.wificonsole.system.survey.SurveyPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class CssDataCache
{
   private static CssDataCache instance = null;
   
   /**
    * Insertion-ordered, so getNames returns BSSIDs in the order they were first seen.
    */
   private LinkedHashMap statsByName;
   private HashMap labelsByName;
   private long startTime;
   private long stopTime;
   private long lastTimestamp;
   
   private CssDataCache()
   {
      this.statsByName = new LinkedHashMap();
      this.labelsByName = new HashMap();

      this.clearAll();
   }
   
   public static CssDataCache getInstance()
   {
       if(instance == null)
           instance = new CssDataCache();
       
       return instance;
   }
   
   private void clearAll()
   {
      this.startTime = 0;
      this.stopTime = 0;
      this.lastTimestamp = 0;
      this.statsByName.clear();
      this.labelsByName.clear();
   }

   public CssStats getStats(String name)
   {
      return (CssStats) this.statsByName.get(name);
   }

   public void recordSurvey(SurveyPoint survey)
   {
      // Drops any survey that is not newer than the last one accepted, so the same point delivered
      // twice is counted once.
      if (survey.timestamp <= this.lastTimestamp)
         return;

      this.lastTimestamp = survey.timestamp;
      
      // If one scan lists a BSSID twice, this map keeps only the later level, and the loop below
      // adds that level once for each listing.
      LinkedHashMap surveyData = new LinkedHashMap();

      // Load scan results in hash based on BSSID
      for (WifiAp ap : (ArrayList<WifiAp>) survey.getScans())
         surveyData.put(ap.bssid, ap.level);
      
      // process an addition survey
      for (WifiAp ap : (ArrayList<WifiAp>) survey.getScans())
      {
         CssStats stats = (CssStats)this.statsByName.get(ap.bssid);
         if (stats == null)
         {
            // new stats record
            stats = new CssStats();
            this.statsByName.put(ap.bssid, stats);
            // The label is the SSID from the first scan that showed this BSSID; later SSIDs for it
            // are not stored.
            this.labelsByName.put(ap.bssid, ap.ssid);
         }
         
         // Find ap match and add to Stats
         Integer mapRssi = (Integer) surveyData.get(ap.bssid);
         if (mapRssi != null)
            stats.addSample(mapRssi.intValue(), survey.timestamp);   
      }
   }
   
   public String getLabel(String key)
   {
      return (String) this.labelsByName.get(key);
   }

   public void reset()
   {
      this.clearAll();
      this.startTime = System.currentTimeMillis();
   }

   public void markStop()
   {
      this.stopTime = System.currentTimeMillis();      
   }
   
   /**
    * Returns the map's live key view, so a later recordSurvey or reset changes what an iterator
    * over it sees.
    */
   public Set getNames()
   {
      return this.statsByName.keySet();
   }
}
