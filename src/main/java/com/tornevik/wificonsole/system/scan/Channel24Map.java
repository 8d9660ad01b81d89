package com.tornevik.wificonsole.system.scan;

import java.util.HashMap;

/**
 * 2.4 GHz frequency in MHz to channel: 2412 is channel 1, each further channel 5 MHz up to 2472
 * (13), and 2484 is channel 14.
 */
@SuppressWarnings("serial")
class Channel24Map extends HashMap<Integer, Integer> {
    {
        for (int channel = 1; channel <= 13; channel++) {
            put(2407 + 5 * channel, channel);
        }
        put(2484, 14);
    }
}
