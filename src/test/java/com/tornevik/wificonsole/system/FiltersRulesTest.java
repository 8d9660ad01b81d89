package com.tornevik.wificonsole.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tornevik.wificonsole.library.MainScreenActivity;
import com.tornevik.wificonsole.system.scan.WifiAp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The display and report filter rules: band, channels, SSID words, groups (plain JVM: no Android call on this path). */
public class FiltersRulesTest {

    private static WifiAp ap(String ssid, String bssid, int channel) {
        int frequency = channel < 15 ? 2407 + 5 * channel : 5000 + 5 * channel;
        return new WifiAp(ssid, bssid, frequency, -50, channel, 1, "[ESS]", "Open Access", "None");
    }

    private static final WifiAp OFFICE = ap("Office", "00:11:22:33:44:01", 6);
    private static final WifiAp CH14 = ap("Japan", "02:00:00:00:00:14", 14);
    private static final WifiAp GUEST = ap("Guest", "00:11:22:33:44:02", 36);
    private static final WifiAp LAB = ap("Lab", "00:11:22:33:44:03", 1);

    /** Band: channels up to 14 are 2.4 GHz, the rest 5 GHz; channels: a list of numbers, other words ignored. */
    @Test
    public void bandAndChannels() {
        Filters f = new Filters((MainScreenActivity) null);
        f.setApRadioType(ApRadioType.AP_RADIO_24G.ordinal());
        assertTrue(f.matchesAP(OFFICE, false) && f.matchesAP(CH14, false));
        assertFalse(f.matchesAP(GUEST, false));
        f.setApRadioType(ApRadioType.AP_RADIO_5G.ordinal());
        assertEquals(Arrays.asList(GUEST), f.filterAPs(new ArrayList<>(Arrays.asList(OFFICE, GUEST, LAB)), false));
        f.setApRadioType(ApRadioType.AP_RADIO_BOTH.ordinal());
        f.setChannelsFromString("1,6,x");
        assertEquals("1,6", f.channelsToString());
        assertEquals(Arrays.asList(OFFICE, LAB), f.filterAPs(new ArrayList<>(Arrays.asList(OFFICE, GUEST, LAB)), false));
        f.setChannelsFromString("");
        assertTrue(f.matchesAP(GUEST, false));
    }

    /**
     * SSID: comma-separated words, each a substring ignoring case; an empty SSID filter keeps every
     * AP (the list itself). In group view an AP passes when any SSID of its physical AP does.
     */
    @Test
    public void ssidWordsAndGroups() {
        Filters f = new Filters((MainScreenActivity) null);
        ArrayList<WifiAp> all = new ArrayList<>(Arrays.asList(OFFICE, GUEST, LAB));
        f.setSsid("");
        assertSame(all, f.filterAPs(all, false));
        f.setSsid("off,LAB");
        assertEquals(Arrays.asList(OFFICE, LAB), f.filterAPs(all, false));
        WifiAp office = ap("Office", "00:11:22:33:44:01", 6);
        WifiAp guest = ap("Guest", "00:11:22:33:44:02", 36);
        WifiAp.buildGroups(new ArrayList<>(Arrays.asList(office, guest)));
        f.setSsid("guest");
        assertTrue(f.matchesAP(office, true));
        assertFalse(f.matchesAP(office, false));
    }
}
