package com.tornevik.wificonsole.system.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeSet;

/** The rules the scan views rest on: physical-AP groups, security, advised AP and advised channels. */
@RunWith(RobolectricTestRunner.class)
public class WifiApRulesTest {

    private static WifiAp ap(String ssid, String bssid, int channel, int level) {
        int frequency = channel < 15 ? 2407 + 5 * channel : 5000 + 5 * channel;
        return new WifiAp(ssid, bssid, frequency, level, channel, 1, "[ESS]", "Open Access", "None");
    }

    private static TreeSet<String> ssids(Iterable<?> aps) {
        TreeSet<String> names = new TreeSet<>();
        for (Object o : aps) {
            names.add(((WifiAp) o).ssid);
        }
        return names;
    }

    /** SSIDs whose BSSIDs differ in one digit are one physical AP; the same SSID on one band is a second AP. */
    @Test
    public void groupsJoinTheSsidsOfOnePhysicalAp() {
        WifiAp office = ap("Office", "00:11:22:33:44:01", 6, -45);
        WifiAp guest = ap("Guest", "00:11:22:33:44:02", 36, -62);
        WifiAp lab = ap("Lab", "00:11:22:33:44:03", 1, -71);
        WifiAp roaming = ap("Office", "00:11:22:33:45:01", 11, -70);
        WifiAp far = ap("Cafe", "00:11:22:77:88:06", 11, -58);
        ArrayList<WifiAp> aps = new ArrayList<>(Arrays.asList(office, guest, lab, roaming, far));
        WifiAp.buildGroups(aps);
        assertEquals(new HashSet<>(Arrays.asList(office, guest, lab)), new HashSet<>(office.group));
        assertEquals(3, lab.group.size());
        assertEquals(Arrays.asList(roaming), roaming.group);
        assertEquals(Arrays.asList(far), far.group);
        assertTrue(ap("X", "AA:BB:CC:DD:EE:FF", 1, -50).overlapsWith(ap("Y", "aa:bb:cc:dd:ee:ff", 36, -50)));
    }

    /** The password dialog and the connect path go by these labels. */
    @Test
    public void securityIsReadFromTheCapabilities() {
        assertEquals("WEP", WifiAp.classifySecurity("[WEP][ESS]"));
        assertEquals("WPA-PSK", WifiAp.classifySecurity("[WPA-PSK-TKIP][ESS]"));
        assertEquals("WPA2-PSK", WifiAp.classifySecurity("[WPA2-PSK-CCMP][ESS]"));
        assertEquals("WPA-PSK/WPA2-PSK", WifiAp.classifySecurity("[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]"));
        assertEquals("Open Access", WifiAp.classifySecurity("[ESS]"));
        assertEquals("TKIP/CCMP", WifiAp.cipherOf("[WPA2-PSK-TKIP+CCMP]"));
    }

    /**
     * The advised AP is among those within 12 dB of the strongest (and above -80 dBm), with the
     * fewest neighbours within two channels; the SSIDs of one physical AP count as one neighbour.
     */
    @Test
    public void advisedApIsStrongOnAQuietChannel() {
        ArrayList<WifiAp> aps = new ArrayList<>(Arrays.asList(
                ap("A", "02:00:00:00:00:01", 1, -50), ap("B", "04:00:00:00:00:02", 6, -52),
                ap("C", "06:00:00:00:00:03", 7, -55), ap("Weak", "08:00:00:00:00:04", 11, -75)));
        assertEquals(new TreeSet<>(Arrays.asList("A")), ssids(WifiAp.advisedAps(aps)));
        WifiAp x1 = ap("X1", "00:11:22:33:44:01", 6, -50);
        WifiAp x2 = ap("X2", "00:11:22:33:44:02", 6, -50);
        ArrayList<WifiAp> grouped = new ArrayList<>(Arrays.asList(x1, x2, ap("Y", "0a:00:00:00:00:09", 1, -50)));
        WifiAp.buildGroups(grouped);
        assertEquals(new TreeSet<>(Arrays.asList("X1", "X2", "Y")), ssids(WifiAp.advisedAps(grouped)));
        assertTrue(WifiAp.advisedAps(new ArrayList<>()).isEmpty());
    }

    /**
     * A new AP should take the 2.4 GHz channel(s) of 1, 6 and 11 with the least overlap; an advised
     * AP is told the channels as good as its own, counting itself out.
     */
    @Test
    public void advisedChannelsAvoidTheBusyOnes() {
        ArrayList<WifiAp> aps = new ArrayList<>(Arrays.asList(
                ap("A", "02:00:00:00:00:01", 6, -50), ap("B", "04:00:00:00:00:02", 6, -50),
                ap("C", "06:00:00:00:00:03", 1, -50), ap("Weak", "08:00:00:00:00:04", 11, -75)));
        assertEquals(new HashSet<>(Arrays.asList(11)), WifiAp.bestChannels(aps));
        Map<?, ?> advice = WifiAp.advisedChannels(aps);
        assertEquals(new TreeSet<>(Arrays.asList("C")), ssids(advice.keySet()));
        assertEquals(new HashSet<>(Arrays.asList(1, 11)), ((Map<?, ?>) advice.values().iterator().next()).keySet());
        assertEquals(new HashSet<>(Arrays.asList(1, 6, 11)), WifiAp.bestChannels(new ArrayList<>()));
        assertTrue(WifiAp.advisedChannels(new ArrayList<>()).isEmpty());
    }
}
