/*
 * Holds one scanned access point, filled from a ScanResult, from another instance, or from the
 * semicolon record that toString writes and parseFields reads back. Each instance's group list
 * links it with the APs judged to be the same device, and buildGroups fills those lists through
 * overlapsWith. The static advice code runs filterStrongest to keep and weight strong APs, then
 * channelOccupation to score channels by nearby APs. bestChannels or advisedChannels then return
 * the least occupied channels. The capabilities field also carries a radio-type suffix that its
 * getters split apart again.
 */
package com.tornevik.wificonsole.system.scan;

import android.net.wifi.ScanResult;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.tornevik.wificonsole.library.MainScreenActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({ "rawtypes", "serial", "unchecked" })
  public class WifiAp implements Serializable, Cloneable {

  private static String tag = "WiFiApListInformation";

  public boolean excluded;
  public boolean hidden;
  public boolean selected;
  // Set on the scan a survey point was taken while connected to.
  public boolean connected;
  public int channel;
  public int frequency;
  public int level;
  public int networkId;
  public int latitude;
  public int longitude;
  public int sampleCount;
  public int rssiSum;
  public int rssiMin;
  public int rssiMax;
  public String bssid;
  public String ssid;
  // Scan capabilities followed, after updateFrom, by "-RadioType-" and the 802.11 standard;
  // getCapabilities and getRadioType return the two parts separately.
  private String capabilities;
  public String security;
  public String cipher;
  // APs treated as one device with this one, this one included. buildGroups keeps every member's
  // list holding the whole group, and the occupation code divides by its size, so several BSSIDs
  // of one device on a channel add about one in total.
  public ArrayList group;

  static List channels24 = Arrays.asList(new Integer[] { 1, 6, 11 });
  static List channels5 = Arrays.asList(new Integer[] { 36, 40, 44, 48,
          52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128,
          132, 136, 140, 149, 153, 157, 161, 165 });

  // Starts as a copy of the 2.4 GHz list, and the static block appends the 5 GHz list. This works
  // because channels24 and channels5 are initialised earlier in textual order.
  static List allChannels = new ArrayList(channels24);

  public static final HashMap map24 = new Channel24Map();

  public static final HashMap map5 = new Channel5Map();

  public static final HashMap mapAll = new HashMap();

  static {
    mapAll.putAll(map24);
    mapAll.putAll(map5);

    allChannels.addAll(channels5);
  }

  public WifiAp() {
    this("", "", 0, 0, 0, 0, "", "", "");
  }

  public WifiAp(WifiAp wifiAp) {
    copyFrom(wifiAp);
  }

  public WifiAp(String ssid, String bssid, int frequency, int level,
                int channel, int network, String capabilities, String security,
                String cipher) {
    this.ssid = ssid;
    this.bssid = bssid;
    this.frequency = frequency;
    this.level = level;
    this.channel = channel;
    this.networkId = network;
    this.capabilities = capabilities;
    this.security = security;
    this.cipher = cipher;
    this.group = new ArrayList();
    this.group.add(this);
  }

  // determine which 802.11 standard the scanned network uses
  public String wifiStandard(ScanResult sr) {
    String wifiStandard = "";

    if (sr.frequency > 4900 && sr.frequency < 5900) //5 Ghz
    {
      if (is80MHzOrWider(sr)) {
        wifiStandard = "11ac " + channelWidthName(sr.channelWidth);//80 Mhz or wider
      }
      else if(hasWideChannel(sr)) {
        wifiStandard = "11n ";  //40 Mhz max
        if (!isTwentyMHz(sr))
          wifiStandard += " " + channelWidthName(sr.channelWidth);//40Mhz
      } else //20Mhz
      {
        wifiStandard = "11a/n";
      }
    }

    else //2-point-four up to 11n
    {
      if(hasWideChannel(sr))
        wifiStandard = "11n ";
      else
        wifiStandard = "11g/n";
    }

    return "802." + wifiStandard;
  }

  // Shallow clone whose group is a new list with this replaced by the clone. The other members'
  // own lists are left as they were and still hold the source.
  public WifiAp copy() {
    try {
      WifiAp result = (WifiAp) super.clone();
      result.group = new ArrayList(group);
      result.group.remove(this);
      result.group.add(result);
      return result;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  // Takes identity, level and frequency from the scan but keeps channel, security and cipher as
  // they were; capabilities is rebuilt with the radio-type suffix.
  public void updateFrom(ScanResult sr) {
    this.bssid = sr.BSSID;
    this.ssid = sr.SSID;
    this.level = sr.level;
    this.frequency = sr.frequency;
    this.applyRadioType(sr);
  }

  public void copyFrom(WifiAp wifiAp) {
    ssid = wifiAp.ssid;
    bssid = wifiAp.bssid;
    frequency = wifiAp.frequency;
    level = wifiAp.level;
    channel = wifiAp.channel;
    networkId = wifiAp.networkId;
    capabilities = wifiAp.capabilities;
    security = wifiAp.security;
    cipher = wifiAp.cipher;
    hidden = wifiAp.hidden;
    group = new ArrayList(wifiAp.group);
    group.remove(wifiAp);
    group.add(this);
    excluded = wifiAp.excluded;
  }

  public void setSecurity(String capabilities) {
    security = classifySecurity(capabilities);
  }

  // Reads the nine-field record in toString's order, split on semicolons. With no fields nothing
  // changes, and with fewer than nine, reading fields[1] or later outside the try throws
  // ArrayIndexOutOfBoundsException. A non-numeric number shows a toast and leaves the numeric
  // fields after it unchanged.
  public void parseFields(String[] fields) {
    // fields: [0]networkId; [1]ssid; [2]bssid; [3]freq; [4]level;
    //         [5]channel; [6]capabilities; [7]security; [8]cipher;
    for (int i = 0; i < fields.length; i++)
    {
      try {
        networkId = Integer.parseInt(fields[0]);
        frequency = Integer.parseInt(fields[3]);
        level = Integer.parseInt(fields[4]);
        channel = Integer.parseInt(fields[5]);
      } catch (NumberFormatException e) {
        Toast.makeText(MainScreenActivity.appContext, "Invalid ap details.", Toast.LENGTH_LONG).show();
      } catch (Exception e) {
        e.printStackTrace();
      }

      ssid = fields[1];
      bssid = fields[2];
      capabilities = fields[6];
      security = fields[7];
      if (fields[8].endsWith("\"")) {
        char[] myNameChars = fields[8].toCharArray();
        cipher = String.copyValueOf(myNameChars, 0, myNameChars.length - 1);
      } else {
        cipher = fields[8];
      }
    }
  }

  // Bands below 15 select 2.4 GHz and bands above 15 select 5 GHz. && binds before ||, and a band
  // of exactly 15 matches neither.
  public boolean matchesBand(int band) {
    return isTwoPointFour() && band < 15 || !isTwoPointFour() && band > 15;
  }

  public void setCipher(String capabilities) {
    cipher = cipherOf(capabilities);
  }

  public boolean isActive() {
    return channel > 0 && !excluded;
  }

  // The same object, or the same BSSID ignoring case, always overlaps. Otherwise both need a
  // nonzero channel and differsFrom must pass before nearlyEqualBssid decides. Any exception
  // there, such as a null BSSID reaching the String copy, gives false.
  public boolean overlapsWith(WifiAp wifiAp) {
    boolean overlaps = false;

    if (this == wifiAp || this.bssid != null && wifiAp.bssid != null
            && this.bssid.equalsIgnoreCase(wifiAp.bssid)) {
      overlaps = true;
    } else {
      try {
        if (bothHaveChannel(wifiAp) && differsFrom(wifiAp)) {
          overlaps = nearlyEqualBssid(wifiAp);
        }
      } catch (Exception e) {
        // keep overlaps at false
      }
    }

    return overlaps;
  }

  public String channelWidthName(int cw) {
    String width = "20MHz";
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) //23
    {
      switch(cw)
      {
        case ScanResult.CHANNEL_WIDTH_160MHZ:
          width = "160MHz";
          break;
        case ScanResult.CHANNEL_WIDTH_80MHZ:
          width = "80MHz";
          break;
        case ScanResult.CHANNEL_WIDTH_40MHZ:
          width = "40MHz";
          break;
        case ScanResult.CHANNEL_WIDTH_80MHZ_PLUS_MHZ:
          width = "80+80MHz";
          break;
        default://20
          width = "20MHz";
          break;
      }
    }
    return width;
  }

  // Scores only channels 1, 6 and 11 from the strong APs' occupation, counting an unscored channel
  // as 0. Returns every channel tied for the lowest score, so an empty group gives all three.
  public static HashSet bestChannels(ArrayList group) {
    HashSet bestChannels = new HashSet();
    ArrayList strongest = filterStrongest(group);

    Map occupationMap = channelOccupation(strongest);
    Map occupationMapTemp = new HashMap();
    float lowestOccupation = 1000;

    for (Iterator<Integer> i = channels24.iterator(); i.hasNext();) {
      int channel = i.next();

      float occupation = occupationMap.containsKey(channel)
              ? (Float) occupationMap.get(channel) : 0f;

      occupationMapTemp.put(channel, occupation);

      if (occupation < lowestOccupation) {
        lowestOccupation = occupation;
      }
    }

    Set keySet = occupationMapTemp.keySet();

    for (Iterator<Integer> i = keySet.iterator(); i.hasNext();) {
      int channel = i.next();
      if (((Float) occupationMapTemp.get(channel)) == lowestOccupation) {
        bestChannels.add(channel);
      }
    }

    return bestChannels;
  }

  // Entries must be WeightedAp, as filterStrongest returns. The first pass seeds 0 for every
  // listed channel of each AP's band: a channel below 16 gives the 2.4 GHz list, a listed or
  // above-30 channel gives the 5 GHz list, and 16 to 30 seeds nothing. The second pass adds 1
  // divided by the AP's group size to its channel and the two on each side, creating unlisted keys
  // too. Example: one AP on channel 6 in a group of 2 adds 0.5 to channels 4 through 8.
  public static Map channelOccupation(ArrayList group) {

    Map occupationMap = new HashMap();

    for (Iterator i = group.iterator(); i.hasNext();) {
      WeightedAp wifiAp = (WeightedAp) i.next();

      if (!occupationMap.containsKey(wifiAp.channel)) {
        List channelsUsed = channels24.contains(wifiAp.channel)
                || wifiAp.channel < 16 ? channels24 : channels5.contains(
                wifiAp.channel) || wifiAp.channel > 30 ? channels5
                : null;

        if (channelsUsed != null) {
          for (Iterator<Integer> j = channelsUsed.iterator(); j.hasNext();) {
            int channel = j.next();
            occupationMap.put(channel, 0f);
          }
        }
      }
    }

    for (Iterator i = group.iterator(); i.hasNext();) {
      WeightedAp wifiAp = (WeightedAp) i.next();

      for (int j = wifiAp.channel - 2; j < wifiAp.channel + 3; j++) {
        float occupation = 0f;

        Object currentOccupation = occupationMap.get(j);

        if (currentOccupation != null) {
          occupation = (Float) currentOccupation;

          occupationMap.remove(j);
        }

        occupation += 1f / wifiAp.group.size();
        occupationMap.put(j, occupation);
      }
    }

    return occupationMap;
  }

  // Puts each AP into the group of the first earlier AP it overlaps with.
  public static void buildGroups(ArrayList aps) {
    for (int i = 0; i < aps.size(); i++) {
      WifiAp wifiAp = (WifiAp) aps.get(i);
      wifiAp.group.clear();
      wifiAp.group.add(wifiAp);

      for (int j = 0; j < i; j++) {
        WifiAp other = (WifiAp) aps.get(j);
        if (!wifiAp.overlapsWith(other)) {
          continue;
        }

        // The size is read first because when member is other, adding this AP grows other.group,
        // and the fixed bound keeps the loop from visiting the AP just added. Every member gets
        // this AP, so all lists in a group stay alike.
        int groupSize = other.group.size();
        for (int k = 0; k < groupSize; k++) {
          WifiAp member = (WifiAp) other.group.get(k);
          wifiAp.group.add(member);
          member.group.add(wifiAp);
        }
        break;
      }
    }
  }

  private boolean bothHaveChannel(WifiAp wifiAp) {
    return !(channel == 0 || wifiAp.channel == 0);
  }

  public static boolean isTwoPointFourChannel(int channel) {
    return channel < 15;
  }

  // WEP is checked first, then WPA-PSK and WPA2-PSK alone or together; WPA2-PSK does not contain
  // WPA-PSK as a substring, so the tests stay apart. [WPA-PSK-CCMP][WPA2-PSK-CCMP] gives
  // WPA-PSK/WPA2-PSK, and text with none of these markers, EAP included, gives Open Access.
  public static String classifySecurity(String capabilities) {
    return capabilities.contains("WEP") ? "WEP" : capabilities
            .contains("WPA-PSK")
            && !capabilities.contains("WPA2-PSK") ? "WPA-PSK"
            : capabilities.contains("WPA2-PSK")
            && !capabilities.contains("WPA-PSK") ? "WPA2-PSK"
            : capabilities.contains("WPA-PSK")
            && capabilities.contains("WPA2-PSK") ? "WPA-PSK/WPA2-PSK"
            : "Open Access";
  }

  public static String cipherOf(String capabilities) {
    return capabilities.contains("TKIP") && !capabilities.contains("CCMP") ? "TKIP"
            : capabilities.contains("CCMP") && !capabilities.contains("TKIP") ? "CCMP"
            : capabilities.contains("TKIP")
            && capabilities.contains("CCMP") ? "TKIP/CCMP" : "None";
  }

  // access point data sorting/filtering

  private static ArrayList filterStrongest(ArrayList aoWifiApList) {
    // Keep only APs stronger than both 12 dB below the strongest one
    // and -80, sorted by weight.
    int listLen = aoWifiApList.size();
    ArrayList aoStrongest = new ArrayList();

    Object soToAdd;
    WeightedAp woToAdd;

    if (listLen < 1) {
      return aoStrongest;
    }

    // Works on SortableAp copies, whose group copies swap the original for the copy, so group
    // sizes carry over and the caller's objects keep their weights.
    ArrayList aoSortableApList = new ArrayList();
    for (int i = 0; i < listLen; i++) {
      soToAdd = new SortableAp((WifiAp) aoWifiApList.get(i));
      aoSortableApList.add(soToAdd);
    }

    // compareTo puts the strongest AP first, so it is Collections.min. The cutoff is 12 below its
    // level but never below -80: -50 gives -62, and -75 gives -80.
    int strongestSignalStrength = ((SortableAp) Collections.min(aoSortableApList)).level;
    int cutoffRSSIStrength = Math.max(strongestSignalStrength - 12, -80);

    for (Iterator i = aoSortableApList.iterator(); i.hasNext();) {
      SortableAp p = (SortableAp)i.next();
      if (p.level > cutoffRSSIStrength) {
        woToAdd = new WeightedAp(p);
        aoStrongest.add(woToAdd);
      }
    }

    // Weight: number of kept APs within two channels of this one,
    // divided by the size of this AP's group.
    for (Iterator i = aoStrongest.iterator(); i.hasNext();) {
      WeightedAp wUs = (WeightedAp)i.next();

      // Example: kept APs on channels 1, 2 and 6, each in a group of 1, get weights 2, 2 and 1,
      // since each AP counts itself.
      int us = wUs.group.size();

      for (Iterator j = aoStrongest.iterator(); j.hasNext();) {
        WeightedAp wThem = (WeightedAp)j.next();
        int distance = Math.abs(wThem.channel - wUs.channel);

        if (distance <= 2) {
          wUs.weight += 1.0f / us;
        }
      }
    }

    // WeightedAp orders by weight ascending, so the least crowded AP comes first, which
    // advisedCopies relies on.
    Collections.sort(aoStrongest);
    return aoStrongest;
  }

  private void applyRadioType(ScanResult sr) {
    String radioType = wifiStandard(sr);
    if (radioType != null && !radioType.isEmpty())
      radioType = "-RadioType-" + radioType;
    else
      radioType = "";
    capabilities = sr.capabilities + radioType;
  }

  // Expects the weight-sorted list from filterStrongest, so the first weight is the lowest, and
  // copies every AP tied with it exactly. Weights 1, 2 and 2 give one copy, and an empty list
  // gives none.
  private static ArrayList advisedCopies(ArrayList aoSrcAps) {
    ArrayList aoRet = new ArrayList();

    if (aoSrcAps.size() > 0) {
      float maxCompoundWeight = ((WeightedAp)aoSrcAps.get(0)).weight;

      for (Iterator i = aoSrcAps.iterator(); i.hasNext();) {
        WeightedAp wac = (WeightedAp)i.next();
        if (wac.weight == maxCompoundWeight) {
          aoRet.add(new AdvisedAp(wac));
        }
      }
    }

    return aoRet;
  }

  public static ArrayList advisedAps(ArrayList group) {
    return advisedCopies(filterStrongest(group));
  }

  private boolean differsFrom(WifiAp wifiAp) {
    if (this.ssid == null || wifiAp.ssid == null) {
      return false;
    }

    // Two unnamed APs always pass.
    if (this.ssid.isEmpty() && wifiAp.ssid.isEmpty()) {
      return true;
    }

    // Otherwise only APs on the same band with the same SSID fail.
    boolean differBySSID = false;

    if (this.isTwoPointFour() == wifiAp.isTwoPointFour()) {
      if (!this.ssid.equalsIgnoreCase(wifiAp.ssid)) {
        differBySSID = true;
      }
    } else {
      differBySSID = true;
    }

    return differBySSID;
  }

  // Matches BSSIDs differing in at most one character, compared case-sensitively after removing
  // colons, and one string containing the other matches at once. Otherwise both must be 12
  // characters long and agree at positions 4 and 5, and any second differing position fails.
  // 001122334455 against 001122334456 matches. A string too short for charAt throws, which is
  // caught and gives false.
  private boolean nearlyEqualBssid(WifiAp wifiAp) {
    boolean bMatch = false;
    String me = new String(bssid);
    String them = new String(wifiAp.bssid);

    try {

      me = me.replaceAll(":", "");
      them = them.replaceAll(":", "");

      if (me.contains(them) || them.contains(me)) {
        return true;
      }

      if (me.charAt(4) == them.charAt(4) && me.charAt(5) == them.charAt(5)) {
        bMatch = true;
      }

      if (bMatch
              && (me.length() != 12 || them.length() != 12 ? true : false)) {
        bMatch = false;
      }

      if (bMatch) {
        int diffPos = -1;

        outer: for (int i = 0; i < 2; i++) {
          int diffCount = 0;

          for (int j = i * 6; j < i * 6 + 6; j++) {
            if (me.charAt(j) == them.charAt(j)) {
              continue;
            }

            if (diffPos == -1) {
              diffPos = j;
            } else {
              if (diffPos != j) {
                // More than one character differed!
                bMatch = false;
                break outer;
              }
            }

            diffCount++;

            if (diffCount > 1) {
              bMatch = false;
              break outer;
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace(System.out);
      bMatch = false;
    }

    return bMatch;
  }

  // For each advised AP, copies the occupation map, subtracts 1 at the AP's own channel and finds
  // the lowest value over all keys. It then keeps only listed channels at that value. Example: one
  // AP on channel 6 in a group of 1 gives 0 at 1 and 11 and 1 at 4 through 8; after subtracting at
  // 6, channels 1, 6 and 11 remain at 0. If the lowest sits on an unlisted key, the map empties
  // and that AP is left out.
  public static Map advisedChannels(ArrayList group) {
    Map advisedChannels = new HashMap();
    ArrayList strongest = filterStrongest(group);

    if (strongest.size() > 0) {
      ArrayList advisedAps = advisedCopies(strongest);

      Log.d("debugadvisedch", "aoAdvisedApSet.size()=" + advisedAps.size());

      if (advisedAps.size() > 0) {

        Map occupationMap = channelOccupation(strongest);

        Log.d("debugadvisedch", "channelOccupation=" + occupationMap);

        for (Iterator i = advisedAps.iterator(); i.hasNext();) {
          AdvisedAp wifiAp = (AdvisedAp) i.next();
          Map occupationMapTemp = new HashMap(occupationMap);
          // The keys are copied to a separate set because entries are removed from
          // occupationMapTemp while iterating, which would otherwise risk
          // ConcurrentModificationException.
          Set keySet = new HashSet(occupationMapTemp.keySet());
          float lowestOccupation = 10000f;

          for (Iterator<Integer> j = keySet.iterator(); j.hasNext();) {
            int channel = j.next();
            float occupation = (Float) occupationMapTemp.get(channel);

            if (channel == wifiAp.channel) {
              occupation -= 1;
              occupationMapTemp.remove(channel);
              occupationMapTemp.put(channel, occupation);
            }

            if (occupation < lowestOccupation)
              lowestOccupation = occupation;
          }

          for (Iterator<Integer> j = keySet.iterator(); j.hasNext();) {
            int channel = j.next();

            if (!channels24.contains(channel) && !channels5.contains(channel)) {
              occupationMapTemp.remove(channel);
            } else {
              if ((Float) occupationMapTemp.get(channel) > lowestOccupation) {
                occupationMapTemp.remove(channel);
              }
            }
          }

          if (occupationMapTemp.size() > 0) {
            advisedChannels.put(wifiAp, occupationMapTemp);
          }
        }
      }
    }

    return advisedChannels;
  }

  private String radioTypeOf(String capabilities) {

		String radioType = "";
    try {
      if (capabilities.contains("-RadioType-")) {
        String[] parts = capabilities.split("-RadioType-");
        if(parts.length>1)
          radioType = parts[1];
      }
    } catch (Exception er) {
      er.printStackTrace();
    }

		return radioType;
	}

  // [ESS]-RadioType-802.11g/n gives [ESS]. Null capabilities come back as null after the caught
  // exception.
  private String stripRadioType(String capabilities) {
    try {
      if (capabilities.contains("-RadioType-")) {
        String[] parts = capabilities.split("-RadioType-");
        capabilities = parts[0];
      }
    } catch (Exception er) {
      er.printStackTrace();
    }

    return capabilities;
  }

  // True for any width from 40 MHz up, 80+80 included, on API 23 and later; earlier releases lack
  // channelWidth, so the result is false there.
  public boolean hasWideChannel(ScanResult sr)
  {
    boolean hasWideChannel = false;
    try
    {
      if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && sr.channelWidth>=ScanResult.CHANNEL_WIDTH_40MHZ)
        hasWideChannel = true;
    }
    catch(Exception er)
    {
      er.printStackTrace();
      hasWideChannel = false;
    }

    return hasWideChannel;
  }

  public boolean is80MHzOrWider(ScanResult sr)
  {
    boolean is80MHzOrWider = false;
    try
    {
      if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && sr.channelWidth>=ScanResult.CHANNEL_WIDTH_80MHZ)
        is80MHzOrWider = true;
    }
    catch(Exception er)
    {
      er.printStackTrace();
      is80MHzOrWider = false;
    }

    return is80MHzOrWider;
  }

  public boolean isTwentyMHz(ScanResult sr)
  {
    return((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || sr.channelWidth==ScanResult.CHANNEL_WIDTH_20MHZ));
  }

  public Object clone() {
    return copy();
  }

  // Either test suffices, so channel 0 reads as 2.4 GHz whatever the frequency, while channel 36
  // at 5180 MHz is 5 GHz.
  public boolean isTwoPointFour() {
    return channel < 15 || frequency < 2500;
  }

  public String getCapabilities() {

    return stripRadioType(capabilities);
  }

  public String getRadioType() {

    return radioTypeOf(capabilities);
  }

  public boolean isZeroPosition() {

    return latitude == 0.0f && longitude == 0.0f;
  }

  // Security and cipher must be non-null. The tests match the Open Access and None results of
  // classifySecurity and cipherOf, case-insensitively.
  public boolean isOpen() {
    return security.toLowerCase().contains("open")
            && cipher.toLowerCase().contains("none");
  }

  public String toString() {
    return networkId + ";" + ssid + ";" + bssid + ";" + frequency
            + ";" + level
            + ";" + channel
            + ";" + capabilities
            + ";" + security
            + ";" + cipher + ";";
  }
}
